/*
 * Emits a ShowChangePhoneSuccessDialog effect with the phone from a ChangePhoneSuccess action, and
 * the cast throws for any other action type.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal suspend fun PassportProfileBusinessLogic.showChangePhoneSuccessEffect(action: PassportProfile.Action) {
    showEffect(PassportProfile.Effect.ShowChangePhoneSuccessDialog((action as PassportProfile.Action.ChangePhoneSuccess).phone))
}
