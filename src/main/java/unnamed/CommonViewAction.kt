package unnamed

/** Actions that any screen's view model may hand its screen beside its own ones. */
sealed interface CommonViewAction : ContactsIntent {
    data object CloseAction : CommonViewAction
}
