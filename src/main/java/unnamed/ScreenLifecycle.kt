/*
 * Attach, detach and release callbacks, each given a ProductLinkData.
 */
package unnamed

interface ScreenLifecycle {
    fun onAttach(context: ProductLinkData)
    fun onDetach(context: ProductLinkData)
    fun onRelease(context: ProductLinkData)
}
