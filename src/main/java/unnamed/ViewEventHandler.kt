/*
 * Declares an acceptance check and handling for loa events, each returning Boolean.
 */
package unnamed

interface ViewEventHandler : ju2 {
    fun acceptsEvent(event: loa): Boolean

    fun handleEvent(event: loa): Boolean
}
