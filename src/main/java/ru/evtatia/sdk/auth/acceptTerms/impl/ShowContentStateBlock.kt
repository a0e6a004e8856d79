/*
 * Shows a state through the business logic, taking it from c() of a record typed on the Progress
 * state.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.march.i

internal class ShowContentStateBlock(
    private val logic: AcceptTermsBusinessLogic,
    private val stateRecord: i.a<AcceptTerms.State.Progress, AcceptTerms.Action>
) {
    suspend operator fun invoke() = logic.showState(stateRecord.c())
}
