package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.auth.select.SelectAccount.Action
import ru.evtatia.sdk.auth.select.SelectAccount.State
import ru.evtatia.sdk.march.i

/**
 * Choosing an account: a chosen account (after the process's expiry check) or a new one is sent
 * (Progress); the answer opens the process's next step, or shows the failure or the expire
 * dialog, and the accounts are shown again.
 */
internal class SelectAccountBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (SelectAccount.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: SelectAccountInteractor,
    val analyticsLogger: SelectAccountAnalyticsLogger?,
) : (State, Action) -> i.a<State, Action> {

    @Suppress("UNCHECKED_CAST")
    private fun content(vararg effect: suspend () -> Unit): i.a<State, Action> = i.a(
        State.Content,
        {
            {
                effect.forEach { it() }
                ShowContentStateJob(this@SelectAccountBusinessLogic, this as i.a<State.Content, Action>)()
            }
        },
    )

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        State.Content -> when (action) {
            is Action.SelectAccount -> {
                analyticsLogger?.onAccountSelected(action.processType)
                i.a(State.Progress, { { showState(State.Progress) } }, { CheckExpirationJob(this@SelectAccountBusinessLogic, action) })
            }
            is Action.CreateNewAccount -> {
                analyticsLogger?.onNewAccount(action.processType)
                i.a(State.Progress, { { showState(State.Progress) } }, { CreateNewAccountJob(this@SelectAccountBusinessLogic, action) })
            }
            Action.RestartProcess -> content(ResetProcessEffectJob(this))
            else -> content()
        }
        State.Progress -> when (action) {
            is Action.EnrollmentSuccess -> content(ShowEnrollmentEffectJob(this, action))
            is Action.SelectAccountSuccess -> content(ShowLoginEffectJob(this, action))
            is Action.PasswordRecoverySelectAccountSuccess -> content(ShowPasswordRecoveryEffectJob(this, action))
            is Action.RegistrationSuccess -> content(ShowRegistrationEffectJob(this, action))
            is Action.ShowFailure -> content(ShowFailureEffectJob(this, action))
            Action.ProcessExpired -> content(ShowExpireDialogEffectJob(this))
            // A choice is sent once: the others wait for its answer.
            else -> i.a(state, { { showState(state) } })
        }
    }
}
