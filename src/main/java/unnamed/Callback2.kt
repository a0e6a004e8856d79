/*
 * Listener with a single callback, onDone, that takes no arguments.
 */
package unnamed

interface Callback2 {
    fun onDone()
}
