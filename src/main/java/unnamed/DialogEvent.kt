package unnamed

/** The buttons of a confirmation dialog. */
sealed interface DialogEvent {
    data object OnCancelClick : DialogEvent
    data object OnConfirmClick : DialogEvent
}
