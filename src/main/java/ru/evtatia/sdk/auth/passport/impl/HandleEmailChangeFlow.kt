package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Handles the e-mail change for a successful account action.
 */
internal class HandleEmailChangeFlow(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() =
        logic.interactor.handleEmailChange(action as PassportProfile.Action.AccountSuccess)
}
