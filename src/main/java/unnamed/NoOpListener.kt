/*
 * A Listener whose onEvent does nothing.
 */
package unnamed

internal class NoOpListener : Listener {

    override fun onEvent() {
        // Do nothing.
    }
}
