/*
 * Emits an OpenNextAvailableSession effect through logic.showEffect with the error state's
 * nextSessionType, returning no action.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class ShowNextSessionEffectOnError(
    private val logic: PhoneCallBusinessLogic,
    private val error: PhoneCall.State.Error,
) {
    suspend operator fun invoke() {
        logic.showEffect(PhoneCall.Effect.OpenNextAvailableSession(error.nextSessionType))
    }
}
