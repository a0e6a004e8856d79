package ru.evtatia.sdk.auth.password.create

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.ErrorData
import ru.evtatia.sdk.auth.api.model.Failure

/** Setting a password in a sign-in process: typed twice, checked against the rules, then sent. */
interface PasswordCreate {

    /** The two typed passwords; the valid flags turn false when a submit finds the field wrong. */
    data class Form(
        val firstPassword: String = "",
        val secondPassword: String = "",
        val isValidFirstPassword: Boolean = true,
        val isValidSecondPassword: Boolean = true,
        val offersChecked: Boolean = true,
    ) {
        /** At least [MIN_LENGTH] characters. */
        val isValidLength: Boolean get() = firstPassword.length >= MIN_LENGTH

        /** Lower- and upper-case letters. */
        val isValidLetters: Boolean get() = firstPassword.any { it.isLowerCase() } && firstPassword.any { it.isUpperCase() }

        val isValidNumbers: Boolean get() = firstPassword.any { it.isDigit() }

        companion object {
            const val MIN_LENGTH = 8
        }
    }

    sealed class State {
        abstract val form: Form

        data class Content(override val form: Form) : State()

        /** The password is being sent. */
        data class Progress(override val form: Form) : State()
    }

    sealed class Action {
        data class FirstPasswordChanged(val password: String) : Action()
        data class SecondPasswordChanged(val password: String) : Action()
        data class DisplayPassword(val processType: ProcessType) : Action()
        data class SetGeneratedPassword(val password: String) : Action()
        data class OffersChecked(val isChecked: Boolean) : Action()
        /** Checks the form (and the process's time, [time] being when it expires) and sends the password. */
        data class ValidateBeforeSubmit(val processType: ProcessType, val processId: String, val time: OffsetDateTime?) : Action()
        object RestartProcess : Action()
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action()
        data class PasswordCreated(val process: EnrollmentProcess) : Action()
        data class Error(val error: ErrorData) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        object ShowExpireDialog : Effect()
        data class ShowError(val error: ErrorData) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        /** The password is set: the process goes on at [process]'s next step. */
        data class ShowNextStep(val process: EnrollmentProcess) : Effect()
        object ResetProcess : Effect()
    }
}
