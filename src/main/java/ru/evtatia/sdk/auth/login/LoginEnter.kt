package ru.evtatia.sdk.auth.login

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure

/** Entering the login (phone or e-mail) of a sign-in process: typed, then sent; the server finds its account. */
interface LoginEnter {

    sealed class State {
        abstract val login: String
        data class Content(override val login: String = "") : State()
        data class Progress(override val login: String) : State()
    }

    sealed class Action {
        data class LoginChanged(val login: String) : Action()
        /** Checks the process's time ([expireAt]), then sends the login. */
        data class CheckExpiration(val processId: String, val expireAt: OffsetDateTime) : Action()
        object RestartProcess : Action()
        data class LoginEntered(val process: LoginProcess) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        object ShowExpireDialog : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        /** The account is found: the process goes on with its next step. */
        data class ShowNextStep(val process: LoginProcess) : Effect()
        object ResetProcess : Effect()
    }
}
