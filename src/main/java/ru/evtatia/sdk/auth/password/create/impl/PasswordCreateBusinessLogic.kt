package ru.evtatia.sdk.auth.password.create.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Form
import ru.evtatia.sdk.auth.password.create.PasswordCreate.State
import ru.evtatia.sdk.march.i

/**
 * Setting a password: the typed passwords go into the form (an edited field loses its error); a
 * submit of an expired process opens the expire dialog, a form that breaks a rule or whose two
 * passwords differ shows the fields' errors, else the password is sent (Progress). The server's
 * answer goes on to the next step or shows its error on the form again.
 */
internal class PasswordCreateBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (PasswordCreate.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: PasswordCreateInteractor,
    val analyticsLogger: PasswordCreateAnalyticsLogger?,
    val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Content -> onContent(state, action)
        is State.Progress -> onProgress(state, action)
    }

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    private fun onContent(state: State.Content, action: Action): i.a<State, Action> = when (action) {
        is Action.FirstPasswordChanged ->
            show(State.Content(state.form.copy(firstPassword = action.password, isValidFirstPassword = true)))
        is Action.SecondPasswordChanged ->
            show(State.Content(state.form.copy(secondPassword = action.password, isValidSecondPassword = true)))
        is Action.SetGeneratedPassword -> show(
            State.Content(
                state.form.copy(
                    firstPassword = action.password,
                    secondPassword = action.password,
                    isValidFirstPassword = true,
                    isValidSecondPassword = true,
                )
            )
        )
        is Action.OffersChecked -> show(State.Content(state.form.copy(offersChecked = action.isChecked)))
        is Action.DisplayPassword -> {
            analyticsLogger?.onPasswordShown(action.processType)
            show(state)
        }
        is Action.SendAnalyticsForScreen -> {
            analyticsLogger?.onScreenShown(action.processType)
            show(state)
        }
        Action.RestartProcess -> i.c.a(state) { showEffect(PasswordCreate.Effect.ResetProcess); showState(state) }
        is Action.ValidateBeforeSubmit -> submit(state, action)
        else -> show(state)
    }

    private fun submit(state: State.Content, action: Action.ValidateBeforeSubmit): i.a<State, Action> {
        if (action.time != null && !action.time.isAfter(now())) {
            return i.c.a(state) { showEffect(PasswordCreate.Effect.ShowExpireDialog); showState(state) }
        }
        val form = state.form
        val checked = form.copy(
            isValidFirstPassword = form.isValidLength && form.isValidLetters && form.isValidNumbers,
            isValidSecondPassword = form.secondPassword.isNotEmpty() && form.secondPassword == form.firstPassword,
        )
        if (!checked.isValidFirstPassword || !checked.isValidSecondPassword) return show(State.Content(checked))
        val progress = State.Progress(checked)
        return i.a(
            progress,
            { { showState(progress) } },
            { { interactor.createPassword(action.processType, action.processId, form.firstPassword, form.offersChecked) } },
        )
    }

    private fun onProgress(state: State.Progress, action: Action): i.a<State, Action> = when (action) {
        is Action.PasswordCreated ->
            i.c.a(state) { showEffect(PasswordCreate.Effect.ShowNextStep(action.process)); source() }
        is Action.Error -> {
            val content = State.Content(state.form)
            i.c.a(content) { showEffect(PasswordCreate.Effect.ShowError(action.error)); showState(content) }
        }
        is Action.Fail -> {
            val content = State.Content(state.form)
            i.c.a(content) { showEffect(PasswordCreate.Effect.ShowFailure(action.failure)); showState(content) }
        }
        // The fields are locked while the password is sent; a repeated submit is not sent again.
        else -> i.c.a(state) { showState(state) }
    }
}

