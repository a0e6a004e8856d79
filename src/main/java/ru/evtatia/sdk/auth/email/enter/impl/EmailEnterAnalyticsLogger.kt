package ru.evtatia.sdk.auth.email.enter.impl

import ru.evtatia.sdk.auth.api.ProcessType

/** The e-mail screen's analytics events, sent by the host app's logger when it gives one. */
internal interface EmailEnterAnalyticsLogger {

    fun onScreenShown(processType: ProcessType)
}
