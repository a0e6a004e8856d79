/*
 * Contract for accepting terms for a process id, producing the next AcceptTerms action.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms

internal interface AcceptTermsInteractor {
    suspend fun acceptTerms(processId: String): AcceptTerms.Action
}
