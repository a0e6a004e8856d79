/*
 * Emits a FinishWithCancel effect through the business logic, and each call creates a new
 * instance.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class FinishWithCancelEffect2(private val logic: PassportProfileBusinessLogic) {

    @Suppress("DuplicatedCode")
    suspend operator fun invoke() = logic.showEffect(PassportProfile.Effect.FinishWithCancel())
}
