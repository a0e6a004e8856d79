package unnamed

/** The payment method choice's actions: a method tapped (by its index), the sheet dismissed, the button. */
sealed interface ChooseMethodAction {
    class Select(val id: Int) : ChooseMethodAction
    data object Dismiss : ChooseMethodAction
    data object Cancel : ChooseMethodAction
}
