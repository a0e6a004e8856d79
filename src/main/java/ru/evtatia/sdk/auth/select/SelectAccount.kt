package ru.evtatia.sdk.auth.select

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.enrollment.RegistrationProcess
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryProcess

/** Choosing one of the accounts that a process found (or a new one), so that the process goes on with it. */
interface SelectAccount {

    sealed class State {
        object Content : State()
        /** The choice is being sent. */
        object Progress : State()
    }

    sealed class Action {
        /** The user chose the account [uid]; [expireAt] is when the process expires. */
        data class SelectAccount(
            val processId: String,
            val expireAt: OffsetDateTime?,
            val uid: String,
            val processType: ProcessType,
        ) : Action()

        data class CreateNewAccount(
            val processType: ProcessType,
            val processId: String,
            val prefilledEmail: String?,
            val addToBackStack: Boolean,
        ) : Action()

        object RestartProcess : Action()
        object ProcessExpired : Action()
        data class EnrollmentSuccess(val enrollmentProcess: EnrollmentProcess) : Action()
        data class SelectAccountSuccess(val loginProcess: LoginProcess) : Action()
        data class PasswordRecoverySelectAccountSuccess(val passwordRecoveryProcess: PasswordRecoveryProcess) : Action()
        data class RegistrationSuccess(val registrationProcess: RegistrationProcess) : Action()
        data class ShowFailure(val failure: Failure) : Action()
    }

    sealed class Effect {
        data class ShowEnrollmentStep(val enrollmentProcess: EnrollmentProcess) : Effect()
        data class ShowLoginStep(val loginProcess: LoginProcess) : Effect()
        data class ShowPasswordRecoveryStep(val passwordRecoveryProcess: PasswordRecoveryProcess) : Effect()
        data class ShowRegistrationStep(val registrationProcess: RegistrationProcess) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
        object ShowExpireDialog : Effect()
        object ResetProcess : Effect()
    }
}
