/*
 * Back and next clicks, as singleton events matched exhaustively.
 */
package unnamed

sealed interface FunctionsEvent {
    data object OnBackClicked : FunctionsEvent
    data object OnNextClicked : FunctionsEvent
}
