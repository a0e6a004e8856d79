/*
 * Asks the interactor for the next available session option, based on the state's nextSessionType.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.nextSessionOption(state: PhoneCall.State.Content) =
    interactor.nextAvailableSessionOption(state.nextSessionType)
