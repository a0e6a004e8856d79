/*
 * Does the same work as showContentState: passes the result of c() on the wrapped value to
 * showState.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.showContentStateAfter(
    state: i.a<PhoneCall.State.Content, PhoneCall.Action>
) = showState(state.c())
