package ru.evtatia.sdk.auth.passport.impl

import kotlinx.coroutines.awaitCancellation
import ru.evtatia.sdk.auth.api.account.model.Account
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.passport.PassportProfile.Action
import ru.evtatia.sdk.auth.passport.PassportProfile.State
import ru.evtatia.sdk.march.Transition
import ru.evtatia.sdk.march.h
import ru.evtatia.sdk.march.i

/**
 * The profile: the account is loaded with the token the screen starts with (an error can be
 * retried); a change of the e-mail or phone that is set, and of the password, is confirmed first
 * and then started, its process handed to the host; a social account is bound through its
 * provider's sign-in (the binding waits for the provider's answer) and unbound after a confirmation.
 * While a request is sent the account shows loading and the user's actions wait for its answer.
 */
@Suppress("UNCHECKED_CAST")
internal class PassportProfileBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (PassportProfile.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: PassportProfileInteractor,
) : (State, Action) -> i.a<State, Action> {

    /** The account shown after [effects], waiting for the user. */
    private fun content(account: Account, vararg effects: suspend () -> Unit): i.a<State, Action> = i.a(
        State.Content(account),
        {
            {
                effects.forEach { it() }
                ShowLoadedContentState(this@PassportProfileBusinessLogic, this as h.a<State.Content, Action>)()
            }
        },
    )

    /** The account with its loading shown while [request] runs; its answer is the next action. */
    private fun loading(account: Account, request: suspend () -> Action): i.a<State, Action> = i.a(
        State.Content(account, isLoading = true),
        {
            {
                ShowLoadingContentState(this@PassportProfileBusinessLogic, this as Transition.Builder<State.Content, Action>)()
                awaitCancellation()
            }
        },
        { request },
    )

    private fun loadAccount(action: Action): i.a<State, Action> = i.a(
        State.Loading,
        {
            {
                ShowLoadingStateFlow(this@PassportProfileBusinessLogic, this as h.a<State.Loading, Action>)()
                awaitCancellation()
            }
        },
        { { AccountInitFlow(this@PassportProfileBusinessLogic, action)() } },
    )

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        State.Init -> when (action) {
            is Action.Init, is Action.InitEmailProcess -> loadAccount(action)
            else -> i.a(state, { { ShowInitStateFlow(this@PassportProfileBusinessLogic, this as h.a<State.Init, Action>)() } })
        }
        State.Loading -> when (action) {
            is Action.AccountSuccess -> content(action.account)
            is Action.AccountFailed ->
                i.a(State.Error(action.failure), { { ShowErrorState(this@PassportProfileBusinessLogic, this as h.a<State.Error, Action>)() } })
            else -> loadAccount(action)
        }
        is State.Error -> when (action) {
            is Action.Init, is Action.InitEmailProcess -> loadAccount(action)
            else -> i.a(state, { { ShowErrorState(this@PassportProfileBusinessLogic, this as h.a<State.Error, Action>)() } })
        }
        is State.Content -> content(state, action)
        is State.BindingProcess -> when (action) {
            is Action.HandleBindEsiaResponse -> loading(state.account) { EnterEsiaOauthCode(this, action, state)() }
            is Action.HandleBindSberIdResponse -> loading(state.account) { EnterSberIdOauthCode(this, action, state)() }
            is Action.HandleBindVkIdResponse -> loading(state.account) { EnterVkIdOauthCode(this, state, action)() }
            Action.CancelBinding -> content(state.account)
            else -> binding(state)
        }
    }

    private fun binding(state: State.BindingProcess): i.a<State, Action> =
        i.a(state, { { showState(state) } })

    private fun content(state: State.Content, action: Action): i.a<State, Action> {
        val account = state.account
        return when (action) {
            Action.ChangeName -> content(account, { changeNameEffect(state) })
            Action.ChangeEmail ->
                if (account.email.title.isEmpty()) loading(account) { ChangeEmail(this)() }
                else content(account, { showEffect(PassportProfile.Effect.ShowChangeEmailConfirmDialog) })
            Action.ConfirmChangeEmail -> loading(account) { ChangeEmailFlow(this)() }
            Action.ChangePhone ->
                if (account.phone.title.isEmpty()) loading(account) { ChangePhoneFlow(this)() }
                else content(account, { ShowChangePhoneConfirmFlow(this)() })
            Action.ConfirmChangePhone -> loading(account) { CheckPhoneFlow(this, state)() }
            Action.ChangePassword -> content(account, { ShowChangePasswordConfirmFlow(this)() })
            Action.ConfirmChangePassword -> loading(account) { changePassword() }
            is Action.StartChangeSuccess -> content(account, { ShowNextStepEffect(this, action)() })
            is Action.StartChangeFailed -> content(account, { ShowChangeFailedEffect(this, action)() })
            is Action.HandleAccountSuccess -> loading(account) { HandleAccountSuccess(this, action)() }
            is Action.AccountSuccess -> loading(action.account) { HandleEmailChangeFlow(this, action)() }
            is Action.AccountWithMessage -> content(action.account, { ShowSuccessMessageEffect(this, action)() })
            is Action.AccountFailed -> content(account, { showEffect(PassportProfile.Effect.ShowFailure(action.failure)) })
            is Action.ChangePhoneSuccess -> content(action.account, { showChangePhoneSuccessEffect(action) })
            is Action.ChangeEmailSuccess -> content(action.account, {
                showEffect(PassportProfile.Effect.ShowChangeEmailSuccessDialog(action.email, action.userHadEmail, action.marketingAccepted))
            })
            is Action.OpenSocialAccountDialog ->
                content(account, { showEffect(PassportProfile.Effect.ShowSocialAccountDialog(action.serviceProvider)) })
            is Action.StartBindingSocialAccount -> loading(account) { startBindingSocialAccount(action) }
            is Action.StartBindingSocialAccountSuccess -> i.a(State.BindingProcess(account, action.process), {
                {
                    OpenSocialAccountServiceEffect(this@PassportProfileBusinessLogic, action)()
                    ShowBindingProcessState(this@PassportProfileBusinessLogic, this as h.a<State.BindingProcess, Action>)()
                }
            })
            is Action.BindingSocialAccountFailed -> content(account, { ShowBindingFailureEffect(this, action)() })
            is Action.BindSocialAccountSuccess -> content(action.account, { ShowBindSuccessDialogEffect(this, action)() })
            is Action.BindSocialAccountError -> content(account, { ShowBindErrorDialogEffect(this, action)() })
            is Action.StartUnbindSocialAccount -> content(account, { showUnbindSocialAccountEffect(action) })
            is Action.UnbindSocialAccount -> loading(account) { interactor.unbindSocialAccount(action.serviceProvider) }
            is Action.UnbindSocialAccountSuccess -> content(action.account)
            is Action.UnbindSocialAccountFailed -> content(account, { ShowUnbindFailureEffect(this, action)() })
            else -> content(account)
        }
    }
}
