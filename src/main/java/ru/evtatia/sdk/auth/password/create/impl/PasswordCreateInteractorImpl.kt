package ru.evtatia.sdk.auth.password.create.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.password.create.PasswordCreate

internal class PasswordCreateInteractorImpl(private val repository: PasswordRepository) : PasswordCreateInteractor {

    override suspend fun createPassword(
        processType: ProcessType,
        processId: String,
        password: String,
        offersAccepted: Boolean,
    ): PasswordCreate.Action =
        try {
            when (val answer = repository.setPassword(processType, processId, password, offersAccepted)) {
                is PasswordRepository.Answer.Set -> PasswordCreate.Action.PasswordCreated(answer.process)
                is PasswordRepository.Answer.Refused -> PasswordCreate.Action.Error(answer.error)
            }
        } catch (failure: Failure) {
            PasswordCreate.Action.Fail(failure)
        }
}
