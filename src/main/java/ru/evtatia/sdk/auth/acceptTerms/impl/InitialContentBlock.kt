package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.march.RuntimeViewModel

/** The first command: shows the terms and waits for the user. */
internal class InitialContentBlock(
    private val runtime: RuntimeViewModel<AcceptTerms.State, AcceptTerms.Action, AcceptTerms.Effect>,
) : suspend () -> AcceptTerms.Action {

    override suspend fun invoke(): AcceptTerms.Action = runtime.b()(AcceptTerms.State.Content)
}
