/*
 * Takes the failure from a BindSocialAccountError action and emits it inside a ShowBindErrorDialog
 * effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

private suspend fun PassportProfileBusinessLogic.showBindErrorEffect(action: PassportProfile.Action) {
    // The cast throws if any other action type is passed.
    val failure = (action as PassportProfile.Action.BindSocialAccountError).failure
    showEffect(PassportProfile.Effect.ShowBindErrorDialog(failure))
}
