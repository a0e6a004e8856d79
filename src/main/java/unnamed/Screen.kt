/*
 * Declares a screen contract exposing a SuspendingCheck state and reset().
 */
package unnamed

interface Screen {
    val state: SuspendingCheck
    fun reset()
}
