/*
 * Holds an SQL string with optional positional arguments and binds those arguments onto whatever
 * statement is passed to addStatement, in array order. bindAll can also be called statically with
 * any argument array; a null array binds nothing.
 */
package unnamed

class SqlQuery(
    private val query: String,
    private val bindArgs: Array<Any?>?,
) : StatementBuffer {
    constructor(query: String) : this(query, null)

    override val sql: String
        get() = query

    override fun addStatement(statement: BaseItemSource) {
        bindAll(statement, bindArgs)
    }

    companion object {
        /**
         * Maps each Kotlin value to one of the statement's bind calls. Float widens to double,
         * Int, Short and Byte widen to long, and Boolean becomes 1 or 0. Any other type throws
         * IllegalArgumentException.
         */
        private fun bindArg(statement: BaseItemSource, index: Int, arg: Any?) {
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1 else 0)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index " +
                            "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String",
                )
            }
        }

        // Bind indexes start at 1
        @JvmStatic
        fun bindAll(statement: BaseItemSource, bindArgs: Array<Any?>?) {
            bindArgs?.forEachIndexed { i, arg ->
                val index = i + 1
                bindArg(statement, index, arg)
            }
        }
    }
}
