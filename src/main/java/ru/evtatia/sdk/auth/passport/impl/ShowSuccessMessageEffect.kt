/*
 * Emits a ShowSuccessMessage effect with the action's successMessage; the action must be an
 * AccountWithMessage, otherwise the cast throws ClassCastException.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowSuccessMessageEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {

    suspend operator fun invoke() =
        logic.showEffect(PassportProfile.Effect.ShowSuccessMessage((action as PassportProfile.Action.AccountWithMessage).successMessage))
}
