/*
 * Suspend job that shows the ShowLoginStep effect with the login process of a SelectAccountSuccess
 * action. Any other subtype fails the cast.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount

internal class ShowLoginEffectJob(
    private val logic: SelectAccountBusinessLogic,
    private val action: SelectAccount.Action
) : suspend () -> Unit {

    override suspend fun invoke() {
        logic.showEffect(SelectAccount.Effect.ShowLoginStep((action as SelectAccount.Action.SelectAccountSuccess).loginProcess))
    }
}
