/*
 * After a successful bind, asks the business logic to show a success dialog naming the bound
 * service provider.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowBindSuccessDialogEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {
    suspend operator fun invoke() {
        // Any action other than BindSocialAccountSuccess fails this cast with ClassCastException.
        val bindedServiceProvider = (action as PassportProfile.Action.BindSocialAccountSuccess).bindedServiceProvider
        logic.showEffect(PassportProfile.Effect.ShowBindSuccessDialog(bindedServiceProvider))
    }
}
