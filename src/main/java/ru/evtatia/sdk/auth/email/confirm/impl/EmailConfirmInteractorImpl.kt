package ru.evtatia.sdk.auth.email.confirm.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.email.enter.impl.EmailRepository

internal class EmailConfirmInteractorImpl(private val repository: EmailRepository) : BaseEmailConfirmInteractor {

    override suspend fun confirm(processType: ProcessType, processId: String, code: String, offersAccepted: Boolean): EmailConfirm.Action =
        try {
            EmailConfirm.Action.Confirmed(repository.confirmEmail(processType, processId, code, offersAccepted))
        } catch (failure: Failure) {
            EmailConfirm.Action.Fail(failure)
        }

    override suspend fun sendAgain(processType: ProcessType, processId: String): EmailConfirm.Action =
        try {
            EmailConfirm.Action.CodeSent(repository.sendCodeAgain(processType, processId))
        } catch (failure: Failure) {
            EmailConfirm.Action.Fail(failure)
        }
}
