/*
 * Shows the failure carried by a failed social-account binding action as a ShowFailure effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class ShowBindingFailureEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action,
) {

    /**
     * Only BindingSocialAccountFailed actions are valid; any other action makes the cast throw.
     */
    suspend operator fun invoke() =
        logic.showEffect(
            PassportProfile.Effect.ShowFailure(
                (action as PassportProfile.Action.BindingSocialAccountFailed).failure
            )
        )
}
