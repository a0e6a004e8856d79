package ru.evtatia.sdk.auth.password.create.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.password.create.PasswordCreate

internal interface PasswordCreateInteractor {

    /** Sets [password] in the process: PasswordCreated, the server's Error or a technical Fail. */
    suspend fun createPassword(
        processType: ProcessType,
        processId: String,
        password: String,
        offersAccepted: Boolean,
    ): PasswordCreate.Action
}
