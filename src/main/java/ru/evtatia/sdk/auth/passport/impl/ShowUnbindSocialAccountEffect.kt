/*
 * Emits a ShowUnbindSocialAccountDialog effect that names the service provider taken from a
 * StartUnbindSocialAccount action.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal suspend fun PassportProfileBusinessLogic.showUnbindSocialAccountEffect(action: PassportProfile.Action) {
    showEffect(
        PassportProfile.Effect.ShowUnbindSocialAccountDialog(
            serviceProvider = (action as PassportProfile.Action.StartUnbindSocialAccount).serviceProvider
        )
    )
}
