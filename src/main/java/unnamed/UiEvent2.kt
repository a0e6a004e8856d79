package unnamed

/**
 * Closed set of four argument-free UI events, which a `when` can match exhaustively.
 */
sealed interface UiEvent2 {
    data object OnButtonClick : UiEvent2
    data object OnPremiumIconSwitch : UiEvent2
    data object OnCrossClick : UiEvent2
    data object OnAreaClick : UiEvent2
}
