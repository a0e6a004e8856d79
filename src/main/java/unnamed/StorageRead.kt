/*
 * The suspending z4c.readData returns b() called on the first argument of the lambda passed to c.
 */
package unnamed

suspend fun <T> z4c<T>.readData(): T = c { c, _ -> c.b() }
