package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.march.RuntimeViewModel

/** The first command: shows the accounts and waits for the user's choice. */
internal class ContentStateProvider(
    private val runtime: RuntimeViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>,
) : suspend () -> SelectAccount.Action {

    override suspend fun invoke(): SelectAccount.Action = runtime.b()(SelectAccount.State.Content)
}
