package ru.evtatia.sdk.auth.acceptTerms

import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.Failure

/** The registration's terms: the user accepts them, and the process goes on to its next step. */
interface AcceptTerms {

    sealed class State {
        object Content : State()
        /** The acceptance is being sent. */
        object Progress : State()
    }

    sealed class Action {
        data class Accept(val processId: String) : Action()
        data class EnrollmentSuccess(val process: EnrollmentProcess) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        /** The process goes on at [process]'s next step. */
        data class ShowEnrollment(val process: EnrollmentProcess) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
    }
}
