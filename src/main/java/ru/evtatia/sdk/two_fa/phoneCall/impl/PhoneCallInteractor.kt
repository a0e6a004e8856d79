package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal interface PhoneCallInteractor {

    /** Has the server call the user's phone for [processId]. */
    suspend fun startAuthSession(processId: String): PhoneCall.Action

    /** Confirms a code once it has all its digits. */
    suspend fun checkCode(code: String, codeLength: Int): PhoneCall.Action

    suspend fun confirmCode(processId: String, code: String, attemptsLeft: Int): PhoneCall.Action

    /** Offers the process's other way of checking, if it has one. */
    suspend fun nextAvailableSessionOption(type: PhoneCall.SessionType?): PhoneCall.Action
}
