/*
 * Extension helpers that describe any non-null value by its runtime class.
 */
package unnamed

fun <T : Any> T.toDebugString(): String = this::class.fullName() + "@" + hashCode()

fun <T : Any> T.toTypeInfo(): TypeKey = TypeKey(this::class)
