/*
 * Declares a generic interface that is both s96 and a zero-argument function returning V.
 */
package unnamed

interface t96<V> : s96<V>, () -> V {

    fun d(): a<V>

    fun get(): V

    interface a<V> : s96.b<V>, () -> V
}
