/*
 * Exposes an SQLiteStatement through yec: N returns the rows changed by an update or delete, and
 * R0 returns the inserted row ID.
 */
package unnamed

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(
    private val delegate: SQLiteStatement
) : vq4(delegate), yec {
    override fun N(): Int = delegate.executeUpdateDelete()

    override fun R0(): Long = delegate.executeInsert()
}
