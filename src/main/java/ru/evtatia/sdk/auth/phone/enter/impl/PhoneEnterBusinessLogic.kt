package ru.evtatia.sdk.auth.phone.enter.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.Action
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.Effect
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.State
import ru.evtatia.sdk.march.i

/**
 * The phone: the chosen country's code goes before the typed number; a submit of an expired process opens the
 * expire dialog, a number of other than 11 to 15 digits shows the field's error, else it is sent (Progress) and the
 * answer goes on to the next step or shows the failure on the form again.
 */
internal class PhoneEnterBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Effect) -> Unit,
    val interactor: PhoneEnterInteractor,
    val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : (State, Action) -> i.a<State, Action> {

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    private fun effect(state: State, effect: Effect): i.a<State, Action> = i.c.a(state) { showEffect(effect); showState(state) }

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Content -> when (action) {
            Action.ShowCountries -> state.country?.let { effect(state, Effect.ShowCountries(it)) } ?: show(state)
            is Action.SelectCountry -> show(State.Content(action.country))
            Action.RestartProcess -> effect(state, Effect.ResetProcess)
            Action.OpenIdentificationInfo -> effect(state, Effect.ShowIdentificationInfo)
            is Action.CheckExpiration -> submit(state, action)
            else -> show(state)
        }
        is State.Progress -> when (action) {
            is Action.PhoneEntered -> effect(State.Content(state.country), Effect.ShowNextStep(action.process))
            is Action.Fail -> effect(State.Content(state.country), Effect.ShowError(action.failure))
            // The number is being sent; a repeated submit is not sent again.
            else -> show(state)
        }
    }

    private fun submit(state: State.Content, action: Action.CheckExpiration): i.a<State, Action> {
        if (action.time != null && !action.time.isAfter(now())) return effect(state, Effect.ShowExpireDialog)
        val digits = (state.country?.code?.toString().orEmpty() + action.phone).filter { it.isDigit() }
        if (digits.length !in 11..15) return show(state.copy(isValid = false))
        val progress = State.Progress(state.country)
        return i.a(progress, { { showState(progress) } }, { { interactor.enterPhone(action.processType, action.processId, "+$digits") } })
    }
}
