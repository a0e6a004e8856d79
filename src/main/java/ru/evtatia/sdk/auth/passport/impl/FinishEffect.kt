/*
 * Invoking this suspends while the business logic emits the Finish effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class FinishEffect(
    private val logic: PassportProfileBusinessLogic
) {

    suspend operator fun invoke() =
        logic.showEffect(PassportProfile.Effect.Finish)
}
