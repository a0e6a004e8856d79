package ru.evtatia.sdk.auth.oauth.notFound.impl

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.Action
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.State
import ru.evtatia.sdk.march.i

/**
 * The choice is sent once (its progress shown, the other choice waiting for its answer); the answer
 * opens the process's next step, a failure is shown with the choice again. A registration goes on
 * the way the SDK signs in ([processType]).
 */
internal class OauthNotFoundBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (OauthNotFound.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: OauthNotFoundInteractor,
    val processType: Config.ProcessType,
) : (State, Action) -> i.a<State, Action> {

    private fun content(effect: OauthNotFound.Effect? = null): i.a<State, Action> =
        i.c.a(State.Content) { effect?.let { showEffect(it) }; showState(State.Content) }

    private fun progress(state: State, request: suspend () -> Action): i.a<State, Action> =
        i.a(state, { { showState(state); source() } }, { request })

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        State.Content -> when (action) {
            is Action.StartRegistration ->
                progress(State.RegistrationProgress) { interactor.initRegistration(action.processId, processType) }
            is Action.StartLogin -> progress(State.LoginProgress) { interactor.initAuthorization(action.processId) }
            else -> content()
        }
        State.RegistrationProgress, State.LoginProgress -> when (action) {
            is Action.RegistrationStarted -> content(OauthNotFound.Effect.ShowRegistration(action.process))
            is Action.LoginStarted -> content(OauthNotFound.Effect.ShowLogin(action.process))
            is Action.Fail -> content(OauthNotFound.Effect.ShowFailure(action.failure))
            else -> i.c.a(state) { source() }
        }
    }
}
