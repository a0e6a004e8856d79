/*
 * Exposes a single value of any non-null type through getValue.
 */
package unnamed

interface ValueProvider {
    fun getValue(): Any
}
