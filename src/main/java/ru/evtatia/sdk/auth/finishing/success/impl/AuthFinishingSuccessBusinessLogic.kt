package ru.evtatia.sdk.auth.finishing.success.impl

import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Action
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Effect
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.State
import ru.evtatia.sdk.march.i

/**
 * Finishing: loading the account or acquiring the token shows progress; the account or the asking application is
 * shown, an acquired token goes to the host, a failure is shown with its retry.
 */
internal class AuthFinishingSuccessBusinessLogic(
    val showState: suspend (State) -> Action,
    val showEffect: suspend (Effect) -> Unit,
    val interactor: AuthFinishingSuccessInteractor,
) : (State, Action) -> i.a<State, Action> {

    private fun show(state: State): i.a<State, Action> = i.c.a(state) { showState(state) }

    override fun invoke(state: State, action: Action): i.a<State, Action> = when (action) {
        is Action.LoadAccount -> i.a(State.Progress, { { showState(State.Progress) } }, { { interactor.loadAccount(action) } })
        is Action.LoadAcquire -> i.a(State.Progress, { { showState(State.Progress) } }, { { interactor.acquire(action) } })
        is Action.LoadAppInfo -> show(State.AppInfo(action.applicationInfo))
        is Action.AccountLoaded -> show(State.Content(action.account, action.socialAccountInfo))
        is Action.Acquired -> i.c.a(State.Progress) { showEffect(Effect.Finish(action.accessToken)); showState(State.Progress) }
        is Action.Fail -> show(State.Error(action.failure, action.retry))
    }
}
