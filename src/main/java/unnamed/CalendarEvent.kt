/*
 * Events a calendar screen can emit; day and index clicks carry an Int index, while the other
 * events are singleton objects.
 */
package unnamed

sealed interface CalendarEvent {
    class OnDayClick(val index: Int) : CalendarEvent
    data object OnMonthButtonClick : CalendarEvent
    data object OnTableOpen : CalendarEvent
    data object OnTableClose : CalendarEvent
    class OnIndexClick(val index: Int) : CalendarEvent
    data object OnYearButtonClick : CalendarEvent
    data object OnContinueClick : CalendarEvent
}
