/*
 * Emits an OpenNextAvailableSession effect through logic.showEffect with the content state's
 * nextSessionType; unlike the action-returning classes, it returns nothing.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class ShowNextSessionEffectOnContent(
    private val logic: PhoneCallBusinessLogic,
    private val content: PhoneCall.State.Content
) {
    suspend operator fun invoke() {
        logic.showEffect(PhoneCall.Effect.OpenNextAvailableSession(content.nextSessionType))
    }
}
