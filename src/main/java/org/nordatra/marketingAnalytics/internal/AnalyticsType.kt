/*
 * Tags one of four analytics backends, each with an optional name of its own; being sealed, a when
 * over it can list every case.
 */
package org.nordatra.marketingAnalytics.internal

internal sealed class AnalyticsType {
    class AppsFlyer(val appsflyerName: String? = null) : AnalyticsType()
    class Facebook(val facebookName: String? = null) : AnalyticsType()
    class Firebase(val firebaseName: String? = null) : AnalyticsType()
    class Yandex(val yandexName: String? = null) : AnalyticsType()
}
