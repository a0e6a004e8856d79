package ru.evtatia.sdk.auth.select.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.select.SelectAccount

internal interface SelectAccountInteractor {

    /** Goes on with the account [uid] unless the process has expired (at [expireAt]). */
    suspend fun checkExpiration(
        processId: String,
        expireAt: OffsetDateTime?,
        uid: String,
        processType: ProcessType,
    ): SelectAccount.Action

    /** Goes on with a new account, whose registration asks for its e-mail next. */
    suspend fun setEmail(
        processType: ProcessType,
        processId: String,
        prefilledEmail: String?,
        addToBackStack: Boolean,
    ): SelectAccount.Action
}
