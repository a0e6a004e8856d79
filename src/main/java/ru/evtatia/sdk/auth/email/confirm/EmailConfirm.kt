package ru.evtatia.sdk.auth.email.confirm

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.Failure

/** Confirming a process's e-mail with the code mailed to it. */
interface EmailConfirm {

    sealed class State {
        abstract val code: String
        abstract val offersChecked: Boolean

        /** The code is not complete yet; [isLoading] while the screen starts. */
        data class Invalid(
            val isLoading: Boolean = false,
            override val code: String = "",
            override val offersChecked: Boolean = true,
        ) : State()

        /** The whole code is typed: it may be sent. */
        data class Valid(override val code: String, override val offersChecked: Boolean) : State()

        /** The code (or a request for a new one) is being sent. */
        data class Progress(override val code: String, override val offersChecked: Boolean) : State()
    }

    sealed class Action {
        object ToEmailEntered : Action()
        data class CodeChanged(val code: String, val codeLength: Int) : Action()
        data class OffersChecked(val isChecked: Boolean) : Action()
        /** Asks for a new code. */
        data class Retry(val processType: ProcessType, val processId: String) : Action()
        /** Checks the process's time ([expireAt]) and sends the typed code. */
        data class CheckExpiration(val processType: ProcessType, val processId: String, val expireAt: OffsetDateTime) : Action()
        object ShowHelp : Action()
        data class Forgot(val processType: ProcessType, val processId: String) : Action()
        object RestartProcess : Action()
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action()
        data class Confirmed(val process: EnrollmentProcess) : Action()
        /** A new code is mailed; it may be asked for again from [nextAvailableFrom]. */
        data class CodeSent(val nextAvailableFrom: OffsetDateTime) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        object ShowExpireDialog : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        /** Back to entering the e-mail. */
        object ShowEmailEnter : Effect()
        object ShowHelp : Effect()
        /** The user has no access to the e-mail: the process offers another way. */
        data class ShowForgot(val processType: ProcessType, val processId: String) : Effect()
        data class ShowCodeSent(val nextAvailableFrom: OffsetDateTime) : Effect()
        /** The e-mail is confirmed: the process goes on at [process]'s next step. */
        data class ShowNextStep(val process: EnrollmentProcess) : Effect()
        object ResetProcess : Effect()
    }
}
