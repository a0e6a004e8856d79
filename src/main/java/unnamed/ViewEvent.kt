package unnamed

/**
 * What the paywall before full registration (BeforeFullRegScreen) sends its view model (written from their
 * calls: not in the first commit): a plan tapped, the introductory offer's switch, the main button, the skip.
 */
sealed interface ViewEvent {
    data object SelectYear : ViewEvent
    data object SelectMonth : ViewEvent
    data object ToggleChecked : ViewEvent
    data object Continue : ViewEvent
    data object Close : ViewEvent
}
