package ru.evtatia.sdk.auth.oauth.notFound

import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure

/**
 * A social sign-in that found no account connected to it: the user registers a new account or signs
 * in to one (which the social account is then connected to), the process going on either way.
 */
interface OauthNotFound {

    sealed class State {
        object Content : State()
        object RegistrationProgress : State()
        object LoginProgress : State()
    }

    sealed class Action {
        data class StartRegistration(val processId: String) : Action()
        data class StartLogin(val processId: String) : Action()
        data class RegistrationStarted(val process: EnrollmentProcess) : Action()
        data class LoginStarted(val process: LoginProcess) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        data class ShowRegistration(val process: EnrollmentProcess) : Effect()
        data class ShowLogin(val process: LoginProcess) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
    }
}
