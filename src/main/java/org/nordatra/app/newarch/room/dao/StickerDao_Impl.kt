package org.nordatra.app.newarch.room.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.Single
import org.nordatra.app.newarch.room.entity.StickerEntity

/**
 * StickerDao over the database's open helper; each read runs when its Single is subscribed.
 */
class StickerDao_Impl(private val db: RoomDatabase) : StickerDao {

    override fun find(id: String): Single<StickerEntity> = Single.fromCallable {
        read("SELECT * FROM stickers WHERE id = ?", arrayOf(id)).firstOrNull()
            ?: throw NoSuchElementException("No sticker $id")
    }

    override fun find(child: Boolean, parent: Boolean, boy: Boolean, girl: Boolean): Single<List<StickerEntity>> =
        Single.fromCallable {
            read(
                "SELECT * FROM stickers WHERE (child = 1 AND ?) OR (parent = 1 AND ?) OR (boy = 1 AND ?) OR (girl = 1 AND ?) ORDER BY pk",
                arrayOf(child.bit(), parent.bit(), boy.bit(), girl.bit())
            )
        }

    override fun insertAll(entities: List<StickerEntity>) {
        db.assertNotMainThread()
        db.runInTransaction {
            val database = db.openHelper.writableDatabase
            entities.forEach {
                database.execSQL(
                    "INSERT OR REPLACE INTO stickers (pk, id, url, parent, child, boy, girl, legacyId) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any?>(it.pk, it.id, it.url, it.parent.bit(), it.child.bit(), it.boy.bit(), it.girl.bit(), it.legacyId)
                )
            }
        }
    }

    override fun deleteAll() {
        db.assertNotMainThread()
        db.openHelper.writableDatabase.execSQL("DELETE FROM stickers")
    }

    private fun read(sql: String, args: Array<Any?>): List<StickerEntity> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val rows = ArrayList<StickerEntity>(cursor.count)
            while (cursor.moveToNext()) rows += cursor.toEntity()
            rows
        }

    private fun Cursor.toEntity() = StickerEntity(
        getLong(getColumnIndexOrThrow("pk")),
        getString(getColumnIndexOrThrow("id")),
        getString(getColumnIndexOrThrow("url")),
        getInt(getColumnIndexOrThrow("parent")) != 0,
        getInt(getColumnIndexOrThrow("child")) != 0,
        getInt(getColumnIndexOrThrow("boy")) != 0,
        getInt(getColumnIndexOrThrow("girl")) != 0,
        getColumnIndexOrThrow("legacyId").let { if (isNull(it)) null else getString(it) }
    )

    private fun Boolean.bit() = if (this) 1 else 0
}
