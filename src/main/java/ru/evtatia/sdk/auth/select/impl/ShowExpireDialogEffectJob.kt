/*
 * Suspend job that shows the ShowExpireDialog effect. It reads no action and returns nothing.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowExpireDialogEffectJob(
    private val logic: SelectAccountBusinessLogic
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ShowExpireDialog)
    }
}
