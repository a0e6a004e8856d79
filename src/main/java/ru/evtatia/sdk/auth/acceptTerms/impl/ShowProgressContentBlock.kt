/*
 * Shows a state through the business logic, taking it from c() of a record typed on the Content
 * state.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.march.i

internal class ShowProgressContentBlock(
    private val logic: AcceptTermsBusinessLogic,
    private val stateRecord: i.a<AcceptTerms.State.Content, AcceptTerms.Action>
) {
    suspend operator fun invoke() = logic.showState(stateRecord.c())
}
