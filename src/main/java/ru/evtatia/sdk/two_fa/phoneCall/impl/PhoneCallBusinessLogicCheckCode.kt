/*
 * Sends a CodeChanged action's code and the session's code length to interactor.checkCode; any
 * other action type fails the cast.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.checkCode(
    action: PhoneCall.Action,
    state: PhoneCall.State.Content,
) = interactor.checkCode((action as PhoneCall.Action.CodeChanged).code, state.session.codeLength)
