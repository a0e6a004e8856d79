/*
 * Declares reset, attach and detach callbacks for a view.
 */
package unnamed

interface ViewCallbacks {

    fun onReset()

    fun onAttach()

    fun onDetach()
}
