package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A [Storage] kept in the app's database "key_value_<name>.db", in the one table "kv". */
class ContextStorage @JvmOverloads constructor(context: Context, name: String = "default") : Storage {

    val context: Context = context.applicationContext

    private val helper = object : SQLiteOpenHelper(this.context, "key_value_$name.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY NOT NULL, value TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private val db: SQLiteDatabase get() = helper.writableDatabase

    override fun query(projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("kv", projection, selection, selectionArgs, null, null, sortOrder)

    override fun query(key: String): Cursor = db.query("kv", null, "key = ?", arrayOf(key), null, null, null)

    override fun insert(values: ContentValues?) {
        db.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun delete(key: String): Int = db.delete("kv", "key = ?", arrayOf(key))

    override fun inTransaction(): Boolean = db.inTransaction()

    override fun beginTransaction() = db.beginTransaction()

    override fun endTransaction() {
        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
