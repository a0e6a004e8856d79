package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

// What the geo core DAO implementations share: an insert that returns the new row id, a query of the rows that
// match one id or text key, and reading or binding a nullable column by name.

internal suspend fun <T> RoomDatabase.insertReturningId(adapter: EntityInsertAdapter<T>, entity: T): Long =
    performSuspending(this, false, true) { connection -> adapter.insertAndReturnId(connection, entity) }

internal suspend fun <T> RoomDatabase.selectById(sql: String, id: Long, read: (SQLiteStatement) -> T): List<T> =
    performSuspending(this, true, false) { connection ->
        connection.prepare(sql).use { statement ->
            statement.bindLong(1, id)
            buildList { while (statement.step()) add(read(statement)) }
        }
    }

internal suspend fun <T> RoomDatabase.selectByText(sql: String, key: String, read: (SQLiteStatement) -> T): List<T> =
    performSuspending(this, true, false) { connection ->
        connection.prepare(sql).use { statement ->
            statement.bindText(1, key)
            buildList { while (statement.step()) add(read(statement)) }
        }
    }

internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.int(column: String): Int = getLong(getColumnIndexOrThrow(this, column)).toInt()

internal fun SQLiteStatement.float(column: String): Float = getDouble(getColumnIndexOrThrow(this, column)).toFloat()

internal fun SQLiteStatement.double(column: String): Double = getDouble(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.bool(column: String): Boolean = getLong(getColumnIndexOrThrow(this, column)) != 0L

internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getLong(it) }

internal fun SQLiteStatement.textOrNull(column: String): String? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getText(it) }

internal fun SQLiteStatement.doubleOrNull(column: String): Double? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getDouble(it) }

internal fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) {
    if (value == null) bindNull(index) else bindLong(index, value)
}

internal fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) {
    if (value == null) bindNull(index) else bindText(index, value)
}

internal fun SQLiteStatement.bindDoubleOrNull(index: Int, value: Double?) {
    if (value == null) bindNull(index) else bindDouble(index, value)
}
