package ru.evtatia.sdk.auth.email.enter.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.email.enter.EmailEnter.Action
import ru.evtatia.sdk.auth.email.enter.EmailEnter.State
import ru.evtatia.sdk.march.i

/**
 * Entering the e-mail: the typed e-mail goes into the state; a submit of an expired process opens
 * the expire dialog, a malformed e-mail shows the field's error, else it is sent (Progress). The
 * server's answer goes on to its confirmation or shows the failure on the form again.
 */
internal class EmailEnterBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (EmailEnter.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: EmailEnterInteractor,
    val analyticsLogger: EmailEnterAnalyticsLogger?,
    val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Content -> onContent(state, action)
        is State.Progress -> onProgress(state, action)
    }

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    private fun onContent(state: State.Content, action: Action): i.a<State, Action> = when (action) {
        is Action.ChangeEmail -> show(State.Content(action.email.trim(), isValid = true))
        is Action.SendAnalyticsForScreen -> {
            analyticsLogger?.onScreenShown(action.processType)
            show(state)
        }
        Action.RestartProcess -> i.c.a(state) { showEffect(EmailEnter.Effect.ResetProcess); showState(state) }
        is Action.CheckExpiration -> submit(state, action)
        else -> show(state)
    }

    private fun submit(state: State.Content, action: Action.CheckExpiration): i.a<State, Action> {
        if (action.expiresAt != null && !action.expiresAt.isAfter(now())) {
            return i.c.a(state) { showEffect(EmailEnter.Effect.ShowExpireDialog); showState(state) }
        }
        if (!EmailEnter.EMAIL.matches(state.email)) return show(state.copy(isValid = false))
        val progress = State.Progress(state.email)
        return i.a(
            progress,
            { { showState(progress) } },
            { { interactor.enterEmail(action.processType, action.processId, state.email) } },
        )
    }

    private fun onProgress(state: State.Progress, action: Action): i.a<State, Action> = when (action) {
        is Action.EmailEntered -> {
            val content = State.Content(state.email)
            i.c.a(content) { showEffect(EmailEnter.Effect.ShowEmailConfirm(action.confirmation)); showState(content) }
        }
        is Action.Fail -> {
            val content = State.Content(state.email)
            i.c.a(content) { showEffect(EmailEnter.Effect.ShowFailure(action.failure)); showState(content) }
        }
        // The field is locked while the e-mail is sent; a repeated submit is not sent again.
        else -> i.c.a(state) { showState(state) }
    }
}
