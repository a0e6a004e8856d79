package unnamed

/** What the COPPA help sheet reports: its close button and its support chat button. */
sealed interface CoppaHelpEvent {
    data object CloseClick : CoppaHelpEvent
    data object SupportChat : CoppaHelpEvent
}
