/*
 * Suspend job that shows the ShowRegistrationStep effect with the registration process from a
 * RegistrationSuccess action. Any other subtype fails the cast.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowRegistrationEffectJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ShowRegistrationStep((action as SelectAccount.Action.RegistrationSuccess).registrationProcess))
    }
}
