package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Checks the phone number bound to the account shown in the content state.
 */
internal class CheckPhoneFlow(
    private val logic: PassportProfileBusinessLogic,
    private val content: PassportProfile.State.Content
) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() =
        logic.interactor.checkPhone(content.account.phone.title)
}
