/*
 * Asks the interactor to start an auth session for the error state's processId and returns the
 * action it produces.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class StartAuthSessionOnError(
    private val logic: PhoneCallBusinessLogic,
    private val error: PhoneCall.State.Error
) {
    suspend operator fun invoke(): PhoneCall.Action {
        return logic.interactor.startAuthSession(error.processId)
    }
}
