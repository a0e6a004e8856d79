package org.nordatra.app.newarch.service.stickers

import io.reactivex.Single
import org.nordatra.app.newarch.room.RoomDb
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StickersRepository: KoinComponent {

    private val stickersApi: StickersApi by inject()
    private val db: RoomDb by inject()

    // A failed refresh from the server falls back to the stickers already stored in the database
    fun getStickers(
        child: Boolean, parent: Boolean, boy: Boolean, girl: Boolean
    ): Single<List<StickerDto>> {
        // Both paths end by re-reading the database with the filters, so callers only see stored
        // rows.
        return updateStickers()
            .onErrorResumeNext(db.getStickers(child, parent, boy, girl))
            .flatMap { db.getStickers(child, parent, boy, girl) }
    }

    fun findSticker(
        id: String
    ): Single<StickerDto> {
        // A failed refresh is ignored, and the lookup uses what the database already holds.
        return updateStickers()
            .onErrorResumeNext(Single.just(emptyList()))
            .flatMap { db.findSticker(id) }
    }

    // Replaces the stored stickers with the list loaded from the server
    private fun updateStickers(
    ): Single<List<StickerDto>> {
        return stickersApi
            .getStickers()
            .map {
                // An empty server list leaves the store empty; the list itself passes on
                // unchanged.
                db.deleteStickers()
                db.insertStickers(it)
                it
            }
    }

}
