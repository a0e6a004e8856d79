/*
 * Emits a ShowEnrollment effect that carries the process from an EnrollmentSuccess action; any
 * other action makes the cast throw.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms

internal class ShowEnrollmentEffectBlock(
    private val logic: AcceptTermsBusinessLogic,
    private val action: AcceptTerms.Action
) {
    suspend operator fun invoke() {
        logic.showEffect(AcceptTerms.Effect.ShowEnrollment((action as AcceptTerms.Action.EnrollmentSuccess).process))
    }
}
