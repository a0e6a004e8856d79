/*
 * Passes the result of transition.c(), typed for the Content state, to logic.showState and returns
 * the action that call yields.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class ShowContentStateOnError(
    private val logic: PhoneCallBusinessLogic,
    private val transition: i.a<PhoneCall.State.Content, PhoneCall.Action>
) {
    suspend operator fun invoke(): PhoneCall.Action {
        return logic.showState(transition.c())
    }
}
