/*
 * Emits a ShowFailure effect carrying a TechnicalFail action's failure; any other action type
 * throws ClassCastException at the cast.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.showFailure(action: PhoneCall.Action) {
    showEffect(PhoneCall.Effect.ShowFailure((action as PhoneCall.Action.TechnicalFail).failure))
}
