/*
 * Hands transition.c(), typed for the Init state, to logic.showState and returns whatever action
 * showState produces.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class ShowInitStateOnInitialError(
    private val logic: PhoneCallBusinessLogic,
    private val transition: i.a<PhoneCall.State.Init, PhoneCall.Action>
) {
    suspend operator fun invoke(): PhoneCall.Action {
        return logic.showState(transition.c())
    }
}
