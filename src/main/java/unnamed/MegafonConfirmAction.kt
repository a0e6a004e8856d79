package unnamed

sealed interface MegafonConfirmAction {
    data class CodeInput(val code: String, val isFilled: Boolean) : MegafonConfirmAction
    data object ConfirmClick : MegafonConfirmAction
    data object SendAgainClick : MegafonConfirmAction
    data object ResendCode : MegafonConfirmAction
    data object BackClick : MegafonConfirmAction
    data object CloseClick : MegafonConfirmAction
}
