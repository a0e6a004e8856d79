package org.nordatra.app.newarch.room

import android.content.Context
import org.nordatra.app.newarch.room.dao.StickerDao
import org.nordatra.app.newarch.room.entity.StickerEntity
import unnamed.Sticker
import unnamed.lna
import unnamed.nna
import unnamed.qjb
import unnamed.sb7

abstract class RoomDb : nna() {
    protected abstract fun getStickerDao(): StickerDao

    /**
     * Every DAO call is synchronized on this instance, so calls through it never overlap.
     */
    @Synchronized
    fun findById(id: String): sb7<Sticker> = getStickerDao().find(id).s(StickerMapper)

    @Synchronized
    fun findFiltered(
        child: Boolean,
        parent: Boolean,
        boy: Boolean,
        girl: Boolean
    ): qjb<List<Sticker>> =
        getStickerDao().find(child, parent, boy, girl).y(
            StickerListMapper
        )

    @Synchronized
    fun saveStickers(stickers: List<Sticker>, currentTimeMillis: Long) {
        val dao = getStickerDao()
        // All stickers in one save share the same timestamp.
        val entities = stickers.map { i ->
            StickerEntity(
                i.id, i.name, i.url, i.type, i.child, i.parent, i.boy, i.girl, currentTimeMillis
            )
        }
        dao.insertAll(entities)
    }

    @Synchronized
    fun clearAll() {
        getStickerDao().deleteAll()
    }

    companion object Provider {
        private const val DB_NAME = "room_managed_db"

        private var instance: RoomDb? = null

        /**
         * Lazily creates one shared instance. Using the application context keeps it from holding
         * an activity.
         */
        @Synchronized
        fun get(context: Context): RoomDb {
            if (instance == null) {
                instance = lna
                    .a(context.applicationContext, RoomDb::class.java, DB_NAME)
                    .f().d()
            }
            // The instance was set under this same lock just above, so it is never null here.
            return instance!!
        }
    }
}
