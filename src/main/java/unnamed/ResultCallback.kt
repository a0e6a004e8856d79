/*
 * Single-method result callback; contravariant in O, so broader handlers can stand in.
 */
package unnamed

interface ResultCallback<in O> {
    fun onResult(result: O)
}
