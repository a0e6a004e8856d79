/*
 * Suspend job that shows the ShowEnrollmentStep effect with the enrollment process from an
 * EnrollmentSuccess action. Any other action subtype makes the cast throw.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowEnrollmentEffectJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ShowEnrollmentStep((action as SelectAccount.Action.EnrollmentSuccess).enrollmentProcess))
    }
}
