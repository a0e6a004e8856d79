package ru.evtatia.sdk.auth.email.enter

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure

/** Entering the e-mail of a sign-in process: typed, checked, then sent, and a code goes to it. */
interface EmailEnter {

    sealed class State {
        abstract val email: String

        /** [isValid] turns false when a submit finds the e-mail malformed; editing it clears the error. */
        data class Content(override val email: String = "", val isValid: Boolean = true) : State()

        /** The e-mail is being sent. */
        data class Progress(override val email: String) : State()
    }

    sealed class Action {
        data class ChangeEmail(val email: String) : Action()
        /** Checks the process's time ([expiresAt], null when unknown) and the e-mail, then sends it. */
        data class CheckExpiration(val processType: ProcessType, val processId: String, val expiresAt: OffsetDateTime?) : Action()
        object RestartProcess : Action()
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action()
        data class EmailEntered(val confirmation: Confirmation) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    /** The code sent to [email] for [processId]: [codeLength] digits, valid until [expiresAt], sent again from [nextAvailableFrom]. */
    data class Confirmation(
        val processId: String,
        val email: String,
        val codeLength: Int,
        val expiresAt: OffsetDateTime,
        val nextAvailableFrom: OffsetDateTime,
    )

    sealed class Effect {
        object ShowExpireDialog : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        /** The e-mail is sent: its confirmation comes next. */
        data class ShowEmailConfirm(val confirmation: Confirmation) : Effect()
        object ResetProcess : Effect()
    }

    companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
