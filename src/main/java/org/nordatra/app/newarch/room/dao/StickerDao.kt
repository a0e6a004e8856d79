package org.nordatra.app.newarch.room.dao

import io.reactivex.Single
import org.nordatra.app.newarch.room.entity.StickerEntity

/**
 * The stored stickers. A filtered read lists the stickers meant for any of the audiences asked for.
 */
interface StickerDao {
    /** Fails when no sticker has [id]. */
    fun find(id: String): Single<StickerEntity>

    // Any of the audiences asked for is a guess.
    fun find(child: Boolean, parent: Boolean, boy: Boolean, girl: Boolean): Single<List<StickerEntity>>

    fun insertAll(entities: List<StickerEntity>)

    fun deleteAll()
}
