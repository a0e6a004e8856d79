package ru.evtatia.sdk.auth.email.enter.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.email.enter.EmailEnter

internal class EmailEnterInteractorImpl(private val repository: EmailRepository) : EmailEnterInteractor {

    override suspend fun enterEmail(processType: ProcessType, processId: String, email: String): EmailEnter.Action =
        try {
            EmailEnter.Action.EmailEntered(repository.setEmail(processType, processId, email))
        } catch (failure: Failure) {
            EmailEnter.Action.Fail(failure)
        }
}
