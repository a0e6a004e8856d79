package ru.evtatia.sdk.auth.nickname.impl

import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.auth.nickname.Nickname.Action
import ru.evtatia.sdk.auth.nickname.Nickname.State
import ru.evtatia.sdk.march.i

/**
 * The name step: a submitted name (trimmed) that is blank or longer than [Nickname.MAX_LENGTH] shows
 * its error and is not sent; another is sent (Progress) and the server's answer finishes the step or
 * shows the failure with the field again.
 */
internal class NicknameBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Nickname.Effect) -> Unit,
    val source: suspend () -> Action,
    val interactor: NicknameInteractor,
    val analyticsLogger: NicknameAnalyticsLogger?,
) : (State, Action) -> i.a<State, Action> {

    private fun show(state: State, effect: Nickname.Effect? = null): i.a<State, Action> =
        i.c.a(state) { effect?.let { showEffect(it) }; showState(state) }

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (state) {
        is State.Content -> when (action) {
            is Action.ChangeNickname -> show(State.Content(action.nickname))
            is Action.Submit -> {
                val nickname = state.nickname.trim()
                when {
                    nickname.isEmpty() -> show(state.copy(error = Nickname.Error.EMPTY))
                    nickname.length > Nickname.MAX_LENGTH -> show(state.copy(error = Nickname.Error.TOO_LONG))
                    else -> {
                        analyticsLogger?.onSubmit()
                        val progress = State.Progress(nickname)
                        i.a(progress, { { showState(progress) } }, { { interactor.displayName(action.accessToken, nickname) } })
                    }
                }
            }
            else -> show(state)
        }
        is State.Progress -> when (action) {
            Action.Success -> {
                analyticsLogger?.onNicknameSet()
                i.c.a(state) { showEffect(Nickname.Effect.Finish(state.nickname)); source() }
            }
            is Action.Fail -> show(State.Content(state.nickname), Nickname.Effect.ShowFailure(action.failure))
            // The name is sent once: the rest waits for its answer.
            else -> i.c.a(state) { source() }
        }
    }
}
