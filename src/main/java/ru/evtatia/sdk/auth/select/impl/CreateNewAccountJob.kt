/*
 * Starts new-account creation as a suspend job. It passes a CreateNewAccount action's fields to
 * the interactor's setEmail and returns the resulting Action.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class CreateNewAccountJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> SelectAccount.Action {

    /**
     * After the cast, action is smart-cast, so the later field reads need no second cast.
     */
    override suspend fun invoke() =
        logic.interactor.setEmail(
            (action as SelectAccount.Action.CreateNewAccount).processType,
            action.processId,
            action.prefilledEmail,
            action.addToBackStack
        )
}
