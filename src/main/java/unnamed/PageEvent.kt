/*
 * Sealed page event: either an item count or a single end marker that prints as "End".
 */
package unnamed

sealed class PageEvent {
    class ItemCount(val count: Int) : PageEvent()

    data object EndEvent : PageEvent() {
        override fun toString(): String = "End"
    }
}
