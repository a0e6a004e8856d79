/*
 * Starts an auth session through the interactor for the content state's processId.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.startAuthSession(
    state: PhoneCall.State.Content
) = interactor.startAuthSession(state.processId)
