package ru.evtatia.sdk.auth.confirmationHelp.impl

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.Action
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.Effect
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp.State
import ru.evtatia.sdk.march.i

/** Each choice is handed to the host as its effect; the choices stay shown. */
internal class ConfirmationHelpBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Effect) -> Unit,
    val source: suspend () -> Action,
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> {
        // A guess: the first commit holds no screen for it.
        val effect = when (action) {
            Action.SendAgain -> Effect.SendAgain
            Action.ChangeContact -> Effect.ChangeContact
            Action.ContactSupport -> Effect.ContactSupport
            Action.Close -> Effect.Close
        }
        return i.c.a(State.Content) { showEffect(effect); source() }
    }
}
