package unnamed

/** What the COPPA e-mail screen reports to its view model. */
sealed interface CoppaEmailEvent {
    data class EmailChanged(val email: String) : CoppaEmailEvent
    data object BackClicked : CoppaEmailEvent
    data object GetCodeClicked : CoppaEmailEvent
    data object LicenseClicked : CoppaEmailEvent
}
