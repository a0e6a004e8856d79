/*
 * Asks the interactor for the next available session option, given the error state's
 * nextSessionType, and returns the action it yields.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class LoadNextSessionOption(
    private val logic: PhoneCallBusinessLogic,
    private val error: PhoneCall.State.Error
) {
    suspend operator fun invoke(): PhoneCall.Action {
        return logic.interactor.nextAvailableSessionOption(error.nextSessionType)
    }
}
