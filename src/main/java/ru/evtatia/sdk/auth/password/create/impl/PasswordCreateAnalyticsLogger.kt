package ru.evtatia.sdk.auth.password.create.impl

import ru.evtatia.sdk.auth.api.ProcessType

/** The password screen's analytics events, sent by the host app's logger when it gives one. */
internal interface PasswordCreateAnalyticsLogger {

    fun onScreenShown(processType: ProcessType)

    fun onPasswordShown(processType: ProcessType)
}
