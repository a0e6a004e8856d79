package ru.evtatia.sdk.auth.oauth.failure.impl

import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure.Action
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure.State
import ru.evtatia.sdk.march.i

/** The failure stays shown; each choice is handed to the host as its effect. */
internal class OauthFailureBusinessLogic(
    val showEffect: suspend (OauthFailure.Effect) -> Unit,
    val source: suspend () -> Action,
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> = i.c.a(State.Content) {
        // A guess: the first commit holds no screen for it.
        showEffect(
            when (action) {
                Action.Retry -> OauthFailure.Effect.Retry
                Action.Back -> OauthFailure.Effect.Back
            }
        )
        source()
    }
}
