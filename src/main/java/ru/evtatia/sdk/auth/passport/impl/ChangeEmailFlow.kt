package ru.evtatia.sdk.auth.passport.impl

/**
 * Requests the e-mail change from the interactor.
 */
internal class ChangeEmailFlow(private val logic: PassportProfileBusinessLogic) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() = logic.interactor.changeEmail()
}
