package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Requests the account for the given action.
 */
internal class AccountActionFlow(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() = logic.interactor.account(action)
}
