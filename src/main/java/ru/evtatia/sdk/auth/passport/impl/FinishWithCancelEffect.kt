/*
 * Each invocation builds a new FinishWithCancel effect and emits it through the business logic.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class FinishWithCancelEffect(
    private val logic: PassportProfileBusinessLogic
) {

    suspend operator fun invoke() =
        logic.showEffect(PassportProfile.Effect.FinishWithCancel())
}
