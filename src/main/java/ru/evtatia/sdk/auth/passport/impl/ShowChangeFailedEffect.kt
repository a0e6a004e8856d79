/*
 * Turns a StartChangeFailed action into a ShowFailure effect on the business logic, carrying the
 * action's failure.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowChangeFailedEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {
    suspend operator fun invoke() {
        // The cast throws ClassCastException if another Action subtype was passed in.
        val failure = (action as PassportProfile.Action.StartChangeFailed).failure
        logic.showEffect(PassportProfile.Effect.ShowFailure(failure))
    }
}
