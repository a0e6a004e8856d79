/*
 * Three stateless click events that a when can match exhaustively.
 */
package unnamed

sealed interface ClickEvent {
    data object OnMonthClick : ClickEvent
    data object OnYearClick : ClickEvent
    data object OnCloseClick : ClickEvent
}
