/*
 * A closed set of screen click events: close, link, back, next and change number.
 */
package unnamed

sealed interface UiEvent3 {
    data object OnCloseClicked : UiEvent3
    data object OnLinkClicked : UiEvent3
    data object OnBackClicked : UiEvent3
    data object OnNextClicked : UiEvent3
    data object OnChangeNumberClicked : UiEvent3
}
