/*
 * Compares exact runtime Java classes, so a subclass instance never matches its parent.
 */
package unnamed

fun isSameClass(a: Any, b: Any): Boolean {
    return (a::class.java == b::class.java)
}
