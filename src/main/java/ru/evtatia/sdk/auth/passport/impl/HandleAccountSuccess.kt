/*
 * Passes the action to the interactor's accountSuccess; the action must be a HandleAccountSuccess,
 * or the cast throws ClassCastException.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class HandleAccountSuccess(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {

    suspend operator fun invoke() =
        logic.interactor.accountSuccess(action as PassportProfile.Action.HandleAccountSuccess)
}
