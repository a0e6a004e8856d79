/*
 * User actions on a code verification screen: code text edits, plus clicks to change email, get a
 * new code, get help, open the inbox, or go back.
 */
package unnamed

sealed interface CodeVerificationEvent {

    data class OnCodeChanged(val code: String) : CodeVerificationEvent

    data object OnChangeEmailClick : CodeVerificationEvent

    data object OnGetANewCodeClick : CodeVerificationEvent

    data object OnGetHelpClick : CodeVerificationEvent

    data object OnOpenMyInboxClick : CodeVerificationEvent

    data object OnBackClick : CodeVerificationEvent
}
