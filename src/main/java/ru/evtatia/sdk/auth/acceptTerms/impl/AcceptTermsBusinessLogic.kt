package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms.Action
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms.State
import ru.evtatia.sdk.march.i

/**
 * Accepting the terms: Accept shows the progress and sends the acceptance; success goes on to the
 * process's next step, a failure shows the terms again with the failure.
 */
internal class AcceptTermsBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (AcceptTerms.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: AcceptTermsInteractor,
) : (State, Action) -> i.a<State, Action> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        State.Content -> when (action) {
            is Action.Accept -> i.a(
                State.Progress,
                { { ShowContentStateBlock(this@AcceptTermsBusinessLogic, this as i.a<State.Progress, Action>)() } },
                { { AcceptTermsActionBlock(this@AcceptTermsBusinessLogic, action)() } },
            )
            else -> i.a(state, { { ShowProgressContentBlock(this@AcceptTermsBusinessLogic, this as i.a<State.Content, Action>)() } })
        }
        State.Progress -> when (action) {
            is Action.EnrollmentSuccess -> i.a(
                State.Progress,
                { { ShowEnrollmentEffectBlock(this@AcceptTermsBusinessLogic, action)(); source() } },
            )
            is Action.Fail -> i.a(
                State.Content,
                { { ShowProgressContentBlock(this@AcceptTermsBusinessLogic, this as i.a<State.Content, Action>)() } },
                { { showEffect(AcceptTerms.Effect.ShowFailure(action.failure)); source() } },
            )
            // A repeated Accept while sending is not sent again.
            else -> i.a(state, { { ShowContentStateBlock(this@AcceptTermsBusinessLogic, this as i.a<State.Progress, Action>)() } })
        }
    }
}
