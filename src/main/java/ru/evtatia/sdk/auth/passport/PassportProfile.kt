package ru.evtatia.sdk.auth.passport

import android.net.Uri
import ru.evtatia.sdk.auth.api.account.model.Account
import ru.evtatia.sdk.auth.api.account.model.ChangeProcess
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure

/**
 * The account's profile: its name, phone, e-mail and the social accounts bound to it; changing the
 * e-mail, phone or password starts a process (after a confirmation), binding a social account goes
 * through its provider's sign-in, unbinding through a confirmation.
 */
interface PassportProfile {

    sealed class State {
        /** The screen waits for the token to load the account with. */
        object Init : State()
        object Loading : State()
        /** The account; [isLoading] while a change or an unbinding is sent. */
        data class Content(val account: Account, val isLoading: Boolean = false) : State()
        /** A social account's binding waits for its provider's answer. */
        data class BindingProcess(val account: Account, val process: ConnectSocialAccountEnterOAuthCode) : State()
        data class Error(val failure: Failure) : State()
    }

    sealed class Action {
        data class Init(val accessToken: String) : Action()
        /** Opened from an e-mail process (the account is loaded the same way). */
        data class InitEmailProcess(val accessToken: String) : Action()
        data class AccountSuccess(val account: Account) : Action()
        data class AccountFailed(val failure: Failure) : Action()
        /** The account again after a change, with the message that tells of it. */
        data class AccountWithMessage(val account: Account, val successMessage: String) : Action()
        /** A change process finished in the host, which tells of it with [successMessage]. */
        data class HandleAccountSuccess(val successMessage: String) : Action()
        object ChangeName : Action()
        object ChangeEmail : Action()
        object ChangePhone : Action()
        object ChangePassword : Action()
        object ConfirmChangeEmail : Action()
        object ConfirmChangePhone : Action()
        object ConfirmChangePassword : Action()
        data class ChangePhoneSuccess(val account: Account, val phone: String) : Action()
        data class ChangeEmailSuccess(val account: Account, val email: String, val userHadEmail: Boolean, val marketingAccepted: Boolean) : Action()
        data class StartChangeSuccess(val process: ChangeProcess) : Action()
        data class StartChangeFailed(val failure: Failure) : Action()
        data class OpenSocialAccountDialog(val serviceProvider: OauthServiceProvider) : Action()
        data class StartBindingSocialAccount(val serviceProvider: OauthServiceProvider) : Action()
        data class StartBindingSocialAccountSuccess(val process: ConnectSocialAccountEnterOAuthCode) : Action()
        data class BindingSocialAccountFailed(val failure: Failure) : Action()
        data class HandleBindEsiaResponse(val uri: Uri) : Action()
        data class HandleBindSberIdResponse(val uri: Uri, val returnUrl: String?) : Action()
        data class HandleBindVkIdResponse(val silentToken: String?, val uuid: String?, val redirectUrl: String) : Action()
        object CancelBinding : Action()
        data class BindSocialAccountSuccess(val account: Account, val bindedServiceProvider: OauthServiceProvider) : Action()
        data class BindSocialAccountError(val failure: Failure) : Action()
        data class StartUnbindSocialAccount(val serviceProvider: OauthServiceProvider) : Action()
        data class UnbindSocialAccount(val serviceProvider: OauthServiceProvider) : Action()
        data class UnbindSocialAccountSuccess(val account: Account) : Action()
        data class UnbindSocialAccountFailed(val failure: Failure) : Action()
    }

    sealed class Effect {
        data class ShowSuccessMessage(val message: String) : Effect()
        data class ShowBindSuccessDialog(val provider: OauthServiceProvider) : Effect()
        data class ShowBindErrorDialog(val failure: Failure) : Effect()
        data class ShowChangeEmailSuccessDialog(val email: String, val userHadEmail: Boolean, val marketingAccepted: Boolean) : Effect()
        data class ShowChangePhoneSuccessDialog(val phone: String) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        object ShowChangeEmailConfirmDialog : Effect()
        object ShowChangePasswordConfirmDialog : Effect()
        object ShowChangePhoneConfirmDialog : Effect()
        data class ShowUnbindSocialAccountDialog(val serviceProvider: OauthServiceProvider) : Effect()
        data class ShowSocialAccountDialog(val serviceProvider: OauthServiceProvider) : Effect()
        data class OpenSocialAccountService(val process: ConnectSocialAccountEnterOAuthCode) : Effect()
        /** The host goes on with the change process. */
        data class ShowNextStep(val process: ChangeProcess) : Effect()
        /** The host opens the name's editor with the [name] now set. */
        data class ChangeName(val name: String) : Effect()
        object Finish : Effect()
        data class FinishWithCancel(val failure: Failure? = null) : Effect()
    }
}
