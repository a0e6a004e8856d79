package ru.evtatia.sdk.auth.login.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.login.LoginEnter.Action
import ru.evtatia.sdk.auth.login.LoginEnter.Effect
import ru.evtatia.sdk.auth.login.LoginEnter.State
import ru.evtatia.sdk.march.i

/**
 * The login: typed into the state; a submit of an expired process opens the expire dialog, else the login is sent
 * (Progress) and the answer goes on to the next step or shows the failure on the form again.
 */
internal class LoginEnterBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Effect) -> Unit,
    val interactor: LoginEnterInteractor,
    val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : (State, Action) -> i.a<State, Action> {

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    private fun effect(state: State, effect: Effect): i.a<State, Action> = i.c.a(state) { showEffect(effect); showState(state) }

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Content -> when (action) {
            is Action.LoginChanged -> show(State.Content(action.login.trim()))
            Action.RestartProcess -> effect(state, Effect.ResetProcess)
            is Action.CheckExpiration -> when {
                !action.expireAt.isAfter(now()) -> effect(state, Effect.ShowExpireDialog)
                else -> State.Progress(state.login).let { progress ->
                    i.a(progress, { { showState(progress) } }, { { interactor.enterLogin(action.processId, state.login) } })
                }
            }
            else -> show(state)
        }
        is State.Progress -> when (action) {
            is Action.LoginEntered -> effect(State.Content(state.login), Effect.ShowNextStep(action.process))
            is Action.Fail -> effect(State.Content(state.login), Effect.ShowFailure(action.failure))
            // The login is being sent; a repeated submit is not sent again.
            else -> show(state)
        }
    }
}
