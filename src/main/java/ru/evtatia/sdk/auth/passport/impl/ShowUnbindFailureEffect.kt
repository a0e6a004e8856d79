/*
 * Shows the failure carried by a failed social-account unbind action as a ShowFailure effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowUnbindFailureEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action,
) {

    /**
     * Only UnbindSocialAccountFailed actions are valid; any other action makes the cast throw.
     */
    suspend operator fun invoke() =
        logic.showEffect(
            PassportProfile.Effect.ShowFailure(
                (action as PassportProfile.Action.UnbindSocialAccountFailed).failure
            )
        )
}
