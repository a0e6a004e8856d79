/*
 * Callback contract that adds a completion signal to BaseCallback.
 */
package unnamed

interface ActionCallback : BaseCallback {
    fun onComplete()
}
