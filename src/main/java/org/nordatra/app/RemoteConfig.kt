package org.nordatra.app

/**
 * The app's remote settings (RemoteConfigFireBaseImpl reads them from Firebase Remote Config).
 */
interface RemoteConfig {
    fun getBoolean(key: String): Boolean
    fun getString(key: String): String
    fun getPurchases(): String
    fun isBuyAtWatchAdd(): Boolean
    fun isExplainScreenEnabled(): Boolean
    fun isDashboardBlockEnabled(): Boolean
    fun getFirstDayDiscountHoursLeft(): Int
    fun isPaymentSingleSlideScreen(): Boolean
    fun isRedDotsEnabled(): Boolean
    fun getMapOsmEnable(): Boolean
    fun getMapOsmTilesServers(): List<String>
    fun isMegafonPopupEnabled(): Boolean
}
