/*
 * Runs an expiration check as a suspend job and returns the interactor's next Action. The given
 * action must be a SelectAccount action, or the cast throws.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class CheckExpirationJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> SelectAccount.Action {

    override suspend fun invoke() =
        logic.interactor.checkExpiration(
            (action as SelectAccount.Action.SelectAccount).processId, action.expireAt, action.uid, action.processType
        )
}
