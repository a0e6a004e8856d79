package ru.evtatia.sdk.auth.finishing.success

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.Account
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.Failure

/**
 * The end of a sign-in process: the signed-in account is shown (with the social account bound on the way), or the
 * application that asks for access; the acquire step takes the process's access token for the host.
 */
interface AuthFinishingSuccess {

    sealed class State {
        object Progress : State()
        data class AppInfo(val applicationInfo: ApplicationInfo) : State()
        data class Content(val account: Account, val socialAccountInfo: BindSocialAccountResult?) : State()
        /** [retry] is what failed, asked again by the screen's retry. */
        data class Error(val failure: Failure, val retry: Action) : State()
    }

    sealed class Action {
        data class LoadAcquire(val processType: ProcessType, val processId: String) : Action()
        data class LoadAccount(
            val processType: ProcessType,
            val accessToken: String,
            val socialAccountInfo: BindSocialAccountResult?,
        ) : Action()
        data class LoadAppInfo(val applicationInfo: ApplicationInfo) : Action()
        data class AccountLoaded(val account: Account, val socialAccountInfo: BindSocialAccountResult?) : Action()
        data class Acquired(val accessToken: String) : Action()
        data class Fail(val failure: Failure, val retry: Action) : Action()
    }

    sealed class Effect {
        /** The process is done: the host goes on signed in with [accessToken]. */
        data class Finish(val accessToken: String) : Effect()
    }
}
