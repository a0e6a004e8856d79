package unnamed

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

abstract class fl3<T>(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected abstract fun bind(statement: SupportSQLiteStatement, entity: T)

    fun j(entity: T): Int {
        // One shared statement is acquired and always released, even when bind or execution
        // throws.
        val stmt = acquire()
        try {
            bind(stmt, entity)
            return stmt.executeUpdateDelete()
        } finally {
            release(stmt)
        }
    }

    /**
     * @param entities Entities to bind and execute one after another.
     * @return Sum of the rows affected by each execution.
     */
    fun k(entities: Iterable<T>): Int {
        var total = 0
        // The same statement is rebound for each entity. An empty iterable returns 0.
        val stmt = acquire()
        try {
            for (entity in entities) {
                bind(stmt, entity)
                total += stmt.executeUpdateDelete()
            }
        } finally {
            release(stmt)
        }
        return total
    }
}
