package ru.evtatia.sdk.auth.email.enter.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.email.enter.EmailEnter

internal interface EmailEnterInteractor {

    /** Sends [email] in the process: EmailEntered with the code's confirmation, or Fail (the server's error as a FeatureFailure). */
    suspend fun enterEmail(processType: ProcessType, processId: String, email: String): EmailEnter.Action
}
