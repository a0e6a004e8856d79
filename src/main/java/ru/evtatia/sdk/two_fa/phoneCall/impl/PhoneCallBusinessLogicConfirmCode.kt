/*
 * Confirms a ConfirmCode action's code for the state's process, passing the session's remaining
 * attempts; any other action type fails the cast.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal suspend fun PhoneCallBusinessLogic.confirmCode(
    state: PhoneCall.State.Content,
    action: PhoneCall.Action,
) = interactor.confirmCode(
    processId = state.processId,
    code = (action as PhoneCall.Action.ConfirmCode).code,
    attemptsLeft = state.session.attemptsLeft
)
