/*
 * Passes the result of transition.c(), typed for the InitialError state, to logic.showState and
 * returns the resulting action.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class ShowInitialErrorStateOnInit(
    private val logic: PhoneCallBusinessLogic,
    private val transition: i.a<PhoneCall.State.InitialError, PhoneCall.Action>
) {
    suspend operator fun invoke(): PhoneCall.Action {
        return logic.showState(transition.c())
    }
}
