package org.nordatra.support.operators.megafon.presentation.confirm

/** What the new Megafon code screen sends its view model. */
sealed interface ConfirmAction {
    data class CodeEntered(val code: String, val isFilled: Boolean) : ConfirmAction
    data object ConfirmClick : ConfirmAction
    data object ResendClick : ConfirmAction
    data object SecondaryClick : ConfirmAction
    data object ThirdClick : ConfirmAction
}
