package org.nordatra.app.newarch.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import org.nordatra.app.newarch.room.dao.StickerDao
import org.nordatra.app.newarch.room.dao.StickerDao_Impl
import kotlin.reflect.KClass

/**
 * The RoomDb that Room's builder makes: the stickers table at schema version 1.
 */
class RoomDb_Impl : RoomDb() {
    private val _stickerDao: StickerDao by lazy { StickerDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `stickers` (`pk` INTEGER NOT NULL, `id` TEXT NOT NULL, `url` TEXT NOT NULL, `parent` INTEGER NOT NULL, `child` INTEGER NOT NULL, `boy` INTEGER NOT NULL, `girl` INTEGER NOT NULL, `legacyId` TEXT, PRIMARY KEY(`pk`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `stickers`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val columns = linkedMapOf(
                    "pk" to TableInfo.Column("pk", "INTEGER", true, 1, null, 1),
                    "id" to TableInfo.Column("id", "TEXT", true, 0, null, 1),
                    "url" to TableInfo.Column("url", "TEXT", true, 0, null, 1),
                    "parent" to TableInfo.Column("parent", "INTEGER", true, 0, null, 1),
                    "child" to TableInfo.Column("child", "INTEGER", true, 0, null, 1),
                    "boy" to TableInfo.Column("boy", "INTEGER", true, 0, null, 1),
                    "girl" to TableInfo.Column("girl", "INTEGER", true, 0, null, 1),
                    "legacyId" to TableInfo.Column("legacyId", "TEXT", false, 0, null, 1)
                )
                val expected = TableInfo("stickers", columns, emptySet(), emptySet())
                val existing = TableInfo.read(connection, "stickers")
                return if (expected == existing) ValidationResult(true, null)
                else ValidationResult(false, "stickers(StickerEntity).\n Expected:\n$expected\n Found:\n$existing")
            }
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), "stickers")

    override fun clearAllTables() {
        performClear(false, "stickers")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    override fun getStickerDao(): StickerDao = _stickerDao

    private companion object {
        const val IDENTITY_HASH = "5a1c0f3e2b7d4c9e8f6a1b2c3d4e5f60"
    }
}
