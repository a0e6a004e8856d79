/*
 * Reports a bind error by handing the action's failure to the business logic as a
 * ShowBindErrorDialog effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowBindErrorDialogEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {
    suspend operator fun invoke() {
        // Requires a BindSocialAccountError action, or this cast throws ClassCastException.
        val failure = (action as PassportProfile.Action.BindSocialAccountError).failure
        logic.showEffect(PassportProfile.Effect.ShowBindErrorDialog(failure))
    }
}
