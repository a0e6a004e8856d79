/*
 * Emits a ShowNextStep effect carrying the action's process; the action must be a
 * StartChangeSuccess, or the cast throws ClassCastException.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowNextStepEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {

    suspend operator fun invoke() =
        logic.showEffect(PassportProfile.Effect.ShowNextStep((action as PassportProfile.Action.StartChangeSuccess).process))
}
