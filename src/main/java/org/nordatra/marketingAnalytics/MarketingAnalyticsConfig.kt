/*
 * Mutable settings filled inside the init lambda; keys default to null, Firebase collection off.
 */
package org.nordatra.marketingAnalytics

class MarketingAnalyticsConfig {
    var appsflyerKey: String? = null
    var facebookKey: String? = null
    var yandexKey: String? = null
    var shouldEnableFirebaseAnalyticsCollection = false
}
