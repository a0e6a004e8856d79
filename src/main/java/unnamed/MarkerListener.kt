/*
 * Declares a child view that can be refreshed and have its selection cleared.
 */
package unnamed

internal interface MarkerListener : ChildView {
    fun refresh()
    fun clearSelection()
}
