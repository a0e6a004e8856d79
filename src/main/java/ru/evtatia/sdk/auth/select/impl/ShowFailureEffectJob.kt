/*
 * Suspend job that passes the failure from a ShowFailure action to the business logic as a
 * ShowFailure effect. Any other action subtype throws.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowFailureEffectJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ShowFailure((action as SelectAccount.Action.ShowFailure).failure))
    }
}
