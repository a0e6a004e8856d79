/*
 * Emits a ChangeName effect carrying the title of the account's current display name, read from
 * the Content state.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal suspend fun PassportProfileBusinessLogic.changeNameEffect(content: PassportProfile.State.Content) {
    showEffect(
        PassportProfile.Effect.ChangeName(
            content.account.displayName.title
        )
    )
}
