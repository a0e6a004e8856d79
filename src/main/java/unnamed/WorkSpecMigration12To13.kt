/*
 * Replaces NULLs in two workspec columns with fixed values, so after this migration neither column
 * holds NULL in any row.
 */
package unnamed

/**
 * Migration from version 12 to 13.
 */
object WorkSpecMigration12To13 : Migration(12, 13) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ")
        db.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL")
    }
}
