package org.nordatra.app.api.user

/** Where a device's subscriber came from, as analytics.bindDeviceUid's "source" names it. */
enum class MarketingSource(val paramValue: String) {
    APPSFLYER("appsflyer")
}
