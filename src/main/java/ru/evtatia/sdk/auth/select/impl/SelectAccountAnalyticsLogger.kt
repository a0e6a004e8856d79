package ru.evtatia.sdk.auth.select.impl

import ru.evtatia.sdk.auth.api.ProcessType

/** The account choice's analytics events, sent by the host app's logger when it gives one. */
internal interface SelectAccountAnalyticsLogger {

    fun onAccountSelected(processType: ProcessType)

    fun onNewAccount(processType: ProcessType)
}
