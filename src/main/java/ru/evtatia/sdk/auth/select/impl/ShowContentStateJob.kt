/*
 * Suspend job that passes the value from its stored state wrapper to the business logic's
 * showState and returns the Action that call yields.
 */
package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.march.i

internal class ShowContentStateJob(
    private val logic: SelectAccountBusinessLogic,
    private val state: i.a<SelectAccount.State.Content, SelectAccount.Action>
) : suspend () -> SelectAccount.Action {

    override suspend fun invoke() = logic.showState(state.c())
}
