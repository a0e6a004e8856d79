/*
 * Forwards the process from a successful binding start to the business logic as an
 * OpenSocialAccountService effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class OpenSocialAccountServiceEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {
    suspend operator fun invoke() {
        // Throws ClassCastException unless the class was built with a
        // StartBindingSocialAccountSuccess action.
        val process = (action as PassportProfile.Action.StartBindingSocialAccountSuccess).process
        logic.showEffect(PassportProfile.Effect.OpenSocialAccountService(process))
    }
}
