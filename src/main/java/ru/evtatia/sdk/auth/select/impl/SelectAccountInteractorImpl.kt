package ru.evtatia.sdk.auth.select.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.enrollment.RegistrationProcess
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.select.SelectAccount

internal class SelectAccountInteractorImpl(
    private val repository: SelectAccountRepository,
    private val now: () -> OffsetDateTime = { OffsetDateTime.now() },
) : SelectAccountInteractor {

    override suspend fun checkExpiration(
        processId: String,
        expireAt: OffsetDateTime?,
        uid: String,
        processType: ProcessType,
    ): SelectAccount.Action {
        if (expireAt != null && !expireAt.isAfter(now())) return SelectAccount.Action.ProcessExpired
        return try {
            val process = repository.selectAccount(processType, processId, uid)
            when (processType) {
                ProcessType.LOGIN -> SelectAccount.Action.SelectAccountSuccess(LoginProcess(process.id, process.nextStep))
                ProcessType.PASSWORD_RECOVERY -> SelectAccount.Action.PasswordRecoverySelectAccountSuccess(
                    PasswordRecoveryProcess(process.id, process.nextStep)
                )
                else -> SelectAccount.Action.EnrollmentSuccess(EnrollmentProcess(process.id, process.nextStep))
            }
        } catch (failure: Failure) {
            SelectAccount.Action.ShowFailure(failure)
        }
    }

    override suspend fun setEmail(
        processType: ProcessType,
        processId: String,
        prefilledEmail: String?,
        addToBackStack: Boolean,
    ): SelectAccount.Action =
        try {
            val process = repository.createAccount(processType, processId)
            SelectAccount.Action.RegistrationSuccess(
                RegistrationProcess(EnrollmentProcess(process.id, process.nextStep), prefilledEmail, addToBackStack)
            )
        } catch (failure: Failure) {
            SelectAccount.Action.ShowFailure(failure)
        }
}
