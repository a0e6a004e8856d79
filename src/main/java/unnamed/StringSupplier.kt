/*
 * Single-method interface, so a lambda returning a String can implement it.
 */
package unnamed

fun interface StringSupplier {
    fun get(): String
}
