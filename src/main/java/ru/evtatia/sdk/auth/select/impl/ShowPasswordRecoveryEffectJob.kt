/*
 * Suspend job that shows the ShowPasswordRecoveryStep effect for the process carried by a
 * PasswordRecoverySelectAccountSuccess action. The cast throws ClassCastException for any other
 * subtype.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowPasswordRecoveryEffectJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(
            SelectAccount.Effect.ShowPasswordRecoveryStep(
                (action as SelectAccount.Action.PasswordRecoverySelectAccountSuccess).passwordRecoveryProcess
            )
        )
    }
}
