/*
 * Closed set of screen actions: month, year, continue and back clicks.
 */
package unnamed

sealed interface ScreenEvent {
    data object OnMonthClicked : ScreenEvent
    data object OnYearClicked : ScreenEvent
    data object OnContinueClicked : ScreenEvent
    data object OnBackClicked : ScreenEvent
}
