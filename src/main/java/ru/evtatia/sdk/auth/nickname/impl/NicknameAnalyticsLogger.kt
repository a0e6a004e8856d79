package ru.evtatia.sdk.auth.nickname.impl

/** The name step's analytics: a name sent and a name set. */
internal interface NicknameAnalyticsLogger {
    fun onSubmit()
    fun onNicknameSet()
}
