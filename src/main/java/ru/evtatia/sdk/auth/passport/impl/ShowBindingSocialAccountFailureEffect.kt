/*
 * Shows a binding failure by passing the BindingSocialAccountFailed action's failure to the
 * business logic as a generic ShowFailure effect.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

private class ShowBindingSocialAccountFailureEffect(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action
) {
    suspend operator fun invoke() {
        // ShowChangeFailedEffect emits this same ShowFailure effect, so only the source action
        // differs between the two.
        val failure = (action as PassportProfile.Action.BindingSocialAccountFailed).failure
        logic.showEffect(PassportProfile.Effect.ShowFailure(failure))
    }
}
