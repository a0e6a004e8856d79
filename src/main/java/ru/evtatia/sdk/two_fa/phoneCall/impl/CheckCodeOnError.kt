/*
 * Checks an entered code through the interactor, passing the error session's code length.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class CheckCodeOnError(
    private val logic: PhoneCallBusinessLogic,
    private val action: PhoneCall.Action,
    private val error: PhoneCall.State.Error
) {
    suspend operator fun invoke(): PhoneCall.Action {
        // Precondition: action must be a CodeChanged, or the cast throws ClassCastException.
        return logic.interactor.checkCode(
            (action as PhoneCall.Action.CodeChanged).code,
            error.session.codeLength
        )
    }
}
