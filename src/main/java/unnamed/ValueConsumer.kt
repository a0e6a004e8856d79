/*
 * Functional interface, so a lambda can consume values of T or of any subtype.
 */
package unnamed

fun interface ValueConsumer<in T> {
    fun accept(value: T)
}
