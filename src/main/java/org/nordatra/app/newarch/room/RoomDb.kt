/*
 * Keeps one Room database of stickers and converts between StickerEntity rows and StickerDto
 * values for callers. Reads return Rx Singles mapped through StickerMapper or StickerListMapper,
 * and writes map DTOs to entities field by field. The four data methods are synchronized on the
 * database instance.
 */
package org.nordatra.app.newarch.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import io.reactivex.Single
import org.nordatra.app.newarch.room.dao.StickerDao
import org.nordatra.app.newarch.room.entity.StickerEntity
import org.nordatra.app.newarch.service.stickers.StickerDto

abstract class RoomDb : RoomDatabase() {
    protected abstract fun getStickerDao(): StickerDao

    @Synchronized
    fun findSticker(id: String): Single<StickerDto> = getStickerDao().find(id).map(StickerMapper)

    @Synchronized
    fun getStickers(
        child: Boolean,
        parent: Boolean,
        boy: Boolean,
        girl: Boolean
    ): Single<List<StickerDto>> =
        getStickerDao().find(child, parent, boy, girl).map(
            StickerListMapper
        )

    @Synchronized
    fun insertStickers(stickers: List<StickerDto>) {
        val dao = getStickerDao()
        // Arguments are positional, so they must follow the StickerEntity constructor order.
        val entities = stickers.map { i ->
            StickerEntity(
                i.pk, i.id, i.url, i.parent, i.child, i.boy, i.girl, i.legacyId
            )
        }
        dao.insertAll(entities)
    }

    @Synchronized
    fun deleteStickers() {
        getStickerDao().deleteAll()
    }

    companion object Provider {
        private const val DB_NAME = "room_managed_db"

        /**
         * Created lazily on the first getInstance call.
         */
        private var instance: RoomDb? = null

        @Synchronized
        fun getInstance(context: Context): RoomDb {
            if (instance == null) {
                // fallbackToDestructiveMigration drops stored stickers when the schema version
                // changes and no migration is given.
                instance = Room
                    .databaseBuilder(context.applicationContext, RoomDb::class.java, DB_NAME)
                    .fallbackToDestructiveMigration().build()
            }
            // It cannot be null here, since it was set just above under the same lock.
            return instance!!
        }
    }
}
