/*
 * Turns an Accept action into the interactor's accept-terms call and returns whatever action that
 * call produces.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms

internal class AcceptTermsActionBlock(
    private val logic: AcceptTermsBusinessLogic,
    private val action: AcceptTerms.Action
) {
    suspend operator fun invoke(): AcceptTerms.Action {
        // The action must be Accept; any other subtype makes this cast throw ClassCastException.
        return with(logic) { interactor.acceptTerms((action as AcceptTerms.Action.Accept).processId) }
    }
}
