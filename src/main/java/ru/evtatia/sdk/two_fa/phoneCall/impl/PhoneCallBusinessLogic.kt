package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall.Action
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall.State

/**
 * The phone-call check's steps: the call is placed (Init), the user types the code (Content), the
 * code is checked (Confirm); a wrong code shows Error, where the user may type again, have the call
 * placed again or choose another way. An action a state does not expect leaves it as it is.
 */
internal class PhoneCallBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (PhoneCall.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: PhoneCallInteractor,
) : (State, Action) -> i.a<State, Action> {

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Init -> onInit(state, action)
        is State.InitialError -> onInitialError(state, action)
        is State.Content -> onContent(state, action)
        is State.Confirm -> onConfirm(state, action)
        is State.Error -> onError(state, action)
    }

    private fun onInit(state: State.Init, action: Action): i.a<State, Action> = when (action) {
        is Action.SessionStarted -> i.a(
            State.Content(state.processId, action.session, action.nextSessionType),
            { { ShowContentStateOnInit(this@PhoneCallBusinessLogic, this as i.a<State.Content, Action>)() } },
        )
        is Action.TechnicalFail -> i.a(
            State.InitialError(state.processId, action.failure),
            { { ShowInitialErrorStateOnInit(this@PhoneCallBusinessLogic, this as i.a<State.InitialError, Action>)() } },
            { { showFailure(action); source() } },
        )
        else -> i.a(state, { { showState(state) } })
    }

    private fun onInitialError(state: State.InitialError, action: Action): i.a<State, Action> = when (action) {
        Action.Restart -> i.a(
            State.Init(state.processId),
            { { ShowInitStateOnInitialError(this@PhoneCallBusinessLogic, this as i.a<State.Init, Action>)() } },
            { { interactor.startAuthSession(state.processId) } },
        )
        else -> i.a(state, { { showState(state) } })
    }

    private fun onContent(state: State.Content, action: Action): i.a<State, Action> = when (action) {
        is Action.CodeChanged -> i.a(
            state.copy(code = action.code),
            { { showContentState(this as i.a<State.Content, Action>) } },
            { { checkCode(action, state) } },
        )
        is Action.CodeTyping -> i.a(
            state.copy(code = action.code),
            { { showContentStateAfter(this as i.a<State.Content, Action>) } },
        )
        is Action.ConfirmCode -> i.a(
            State.Confirm(state.processId, state.session, state.nextSessionType, action.code),
            { { showConfirmState(this as i.a<State.Confirm, Action>) } },
            { { confirmCode(state, action) } },
        )
        Action.Restart -> i.a(state.copy(code = ""), { { startAuthSession(state) } })
        is Action.SessionStarted -> i.a(
            state.copy(session = action.session, nextSessionType = action.nextSessionType, code = ""),
            { { showContentState(this as i.a<State.Content, Action>) } },
        )
        Action.ChooseAnotherWay -> i.a(state, { { nextSessionOption(state) } })
        is Action.OpenNextSession -> i.a(
            state,
            { { ShowNextSessionEffectOnContent(this@PhoneCallBusinessLogic, state)(); showState(state) } },
        )
        is Action.TechnicalFail -> i.a(state, { { showFailure(action); showState(state) } })
        else -> i.a(state, { { showState(state) } })
    }

    private fun onConfirm(state: State.Confirm, action: Action): i.a<State, Action> = when (action) {
        is Action.Confirmed -> i.a(state, { { showEffect(PhoneCall.Effect.Confirmed(action.processId)); source() } })
        is Action.WrongCode -> i.a(
            State.Error(state.processId, state.session.copy(attemptsLeft = action.attemptsLeft), state.nextSessionType),
            { { showErrorState(this as i.a<State.Error, Action>) } },
        )
        is Action.TechnicalFail -> i.a(
            State.Content(state.processId, state.session, state.nextSessionType, state.code),
            { { showContentState(this as i.a<State.Content, Action>) } },
            { { showFailure(action); source() } },
        )
        else -> i.a(state, { { showState(state) } })
    }

    private fun onError(state: State.Error, action: Action): i.a<State, Action> = when (action) {
        // With no tries left, only a new call or another way helps.
        is Action.CodeChanged -> if (state.session.attemptsLeft > 0) {
            i.a(
                State.Content(state.processId, state.session, state.nextSessionType, action.code),
                { { ShowContentStateOnError(this@PhoneCallBusinessLogic, this as i.a<State.Content, Action>)() } },
                { { CheckCodeOnError(this@PhoneCallBusinessLogic, action, state)() } },
            )
        } else {
            i.a(state, { { showErrorState(this as i.a<State.Error, Action>) } })
        }
        Action.Restart -> i.a(
            State.Init(state.processId),
            { { ShowInitStateOnError(this@PhoneCallBusinessLogic, this as i.a<State.Init, Action>)() } },
            { { StartAuthSessionOnError(this@PhoneCallBusinessLogic, state)() } },
        )
        Action.ChooseAnotherWay -> i.a(state, { { LoadNextSessionOption(this@PhoneCallBusinessLogic, state)() } })
        is Action.OpenNextSession -> i.a(
            state,
            { { ShowNextSessionEffectOnError(this@PhoneCallBusinessLogic, state)(); showState(state) } },
        )
        is Action.TechnicalFail -> i.a(state, { { showFailure(action); showState(state) } })
        else -> i.a(state, { { showErrorState(this as i.a<State.Error, Action>) } })
    }
}
