/*
 * Shows the content state by passing the result of c() on the wrapped value to showState.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.showContentState(
    state: i.a<PhoneCall.State.Content, PhoneCall.Action>
) = showState(state.c())
