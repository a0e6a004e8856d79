package ru.evtatia.sdk.auth.passport.impl

/**
 * Requests the phone number change from the interactor.
 */
internal class ChangePhoneFlow(private val logic: PassportProfileBusinessLogic) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() = logic.interactor.changePhone()
}
