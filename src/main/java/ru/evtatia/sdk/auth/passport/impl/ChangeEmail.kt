/*
 * Invoking this suspends while the logic's interactor performs changeEmail.
 */
package ru.evtatia.sdk.auth.passport.impl

internal class ChangeEmail(
    private val logic: PassportProfileBusinessLogic
) {

    suspend operator fun invoke() = logic.interactor.changeEmail()
}
