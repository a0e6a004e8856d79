package ru.evtatia.sdk.auth.email.confirm.impl

import ru.evtatia.sdk.auth.api.ProcessType

/** The e-mail confirmation screen's analytics events, sent by the host app's logger when it gives one. */
internal interface EmailConfirmAnalyticsLogger {

    fun onScreenShown(processType: ProcessType)
}
