/*
 * Closed set of UI events: close, an item click carrying an Int id, and two purchase clicks.
 */
package unnamed

sealed interface ChildrenEvent {

    data object OnCloseClick : ChildrenEvent

    class OnItemClick(val id: Int) : ChildrenEvent

    data object OnBuyForMonthClick : ChildrenEvent

    data object OnBuyForYearClick : ChildrenEvent
}
