package ru.evtatia.sdk.auth.email.confirm.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Action
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Effect
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.State
import ru.evtatia.sdk.march.i

/**
 * Confirming the e-mail: the typed code (digits, up to its length) makes the state Valid when it is
 * complete; a submit of an expired process opens the expire dialog, a complete code is sent
 * (Progress) and the server's answer goes on to the next step or shows the failure with the code
 * cleared. A new code can be asked for from the typing states.
 */
internal class EmailConfirmBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: BaseEmailConfirmInteractor,
    val analyticsLogger: EmailConfirmAnalyticsLogger?,
    val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> = when {
        state is State.Progress -> onProgress(state, action)
        // The first action finds the screen started: the bootstrap showed it so.
        state is State.Invalid && state.isLoading -> onTyping(state.copy(isLoading = false), action)
        else -> onTyping(state, action)
    }

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    private fun effect(state: State, effect: Effect): i.a<State, Action> = i.c.a(state) { showEffect(effect); showState(state) }

    private fun onTyping(state: State, action: Action): i.a<State, Action> = when (action) {
        is Action.CodeChanged -> {
            val code = action.code.filter { it.isDigit() }.take(action.codeLength)
            show(if (code.length == action.codeLength) State.Valid(code, state.offersChecked) else State.Invalid(false, code, state.offersChecked))
        }
        is Action.OffersChecked -> show(
            when (state) {
                is State.Valid -> state.copy(offersChecked = action.isChecked)
                is State.Invalid -> state.copy(offersChecked = action.isChecked)
                is State.Progress -> state
            }
        )
        is Action.CheckExpiration -> when {
            !action.expireAt.isAfter(now()) -> effect(state, Effect.ShowExpireDialog)
            state is State.Valid -> {
                val progress = State.Progress(state.code, state.offersChecked)
                i.a(
                    progress,
                    { { showState(progress) } },
                    { { interactor.confirm(action.processType, action.processId, state.code, state.offersChecked) } },
                )
            }
            else -> show(state)
        }
        is Action.Retry -> {
            val progress = State.Progress("", state.offersChecked)
            i.a(
                progress,
                { { showState(progress) } },
                { { interactor.sendAgain(action.processType, action.processId) } },
            )
        }
        Action.ToEmailEntered -> effect(state, Effect.ShowEmailEnter)
        Action.ShowHelp -> effect(state, Effect.ShowHelp)
        is Action.Forgot -> effect(state, Effect.ShowForgot(action.processType, action.processId))
        Action.RestartProcess -> effect(state, Effect.ResetProcess)
        is Action.SendAnalyticsForScreen -> {
            analyticsLogger?.onScreenShown(action.processType)
            show(state)
        }
        else -> show(state)
    }

    private fun onProgress(state: State.Progress, action: Action): i.a<State, Action> = when (action) {
        is Action.Confirmed -> i.c.a(state) { showEffect(Effect.ShowNextStep(action.process)); source() }
        is Action.CodeSent -> effect(State.Invalid(false, "", state.offersChecked), Effect.ShowCodeSent(action.nextAvailableFrom))
        is Action.Fail -> effect(State.Invalid(false, "", state.offersChecked), Effect.ShowFailure(action.failure))
        // Nothing else is taken while the code is sent.
        else -> show(state)
    }
}
