/*
 * Suspend job that makes the business logic show the ResetProcess effect. It takes no input and
 * returns nothing.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ResetProcessEffectJob(
    private val logic: SelectAccountBusinessLogic
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ResetProcess)
    }
}
