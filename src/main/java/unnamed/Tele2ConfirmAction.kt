package unnamed

sealed interface Tele2ConfirmAction {
    data class CodeChanged(val code: String, val finished: Boolean) : Tele2ConfirmAction
    data object ConfirmClicked : Tele2ConfirmAction
    data object ResendClicked : Tele2ConfirmAction
    data object BackClicked : Tele2ConfirmAction
    data object HelpClicked : Tele2ConfirmAction
    data object LinkClicked : Tele2ConfirmAction
}
