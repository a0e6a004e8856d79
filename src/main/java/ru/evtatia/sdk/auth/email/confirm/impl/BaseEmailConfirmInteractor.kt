package ru.evtatia.sdk.auth.email.confirm.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm

internal interface BaseEmailConfirmInteractor {

    /** Sends the typed [code]: Confirmed with the process's next step, or Fail. */
    suspend fun confirm(processType: ProcessType, processId: String, code: String, offersAccepted: Boolean): EmailConfirm.Action

    /** Asks for a new code: CodeSent, or Fail. */
    suspend fun sendAgain(processType: ProcessType, processId: String): EmailConfirm.Action
}
