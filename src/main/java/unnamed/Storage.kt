package unnamed

import android.content.ContentValues
import android.database.Cursor

/** One named key-value storage of the app's KeyValueProvider: rows of "key" and "value". */
interface Storage {
    fun query(projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor

    /** The row of [key], or an empty cursor. */
    fun query(key: String): Cursor

    /** Stores values' "value" under its "key", replacing an earlier one. */
    fun insert(values: ContentValues?)

    /** The number of rows removed (0 or 1). */
    fun delete(key: String): Int

    fun inTransaction(): Boolean

    fun beginTransaction()

    /** Ends the transaction begun last, keeping what it wrote. */
    fun endTransaction()
}
