/*
 * Declares read access to app flags such as store build, market, locale, purchase and first-launch
 * state, along with MCC/MNC and referrer values.
 */
package org.nordatra.experiment_utils

interface AppPreferencesProvider {

    val isDE: Boolean
    val isAppBought: Boolean
    val currentPriceGroup: String

    val isBuildGoogleStore: Boolean
    val isRuMarket: Boolean
    val isRuLocale: Boolean
    val isDeLocale: Boolean
    val isRtl: Boolean

    val isFirstDayActive: Boolean

    fun getFirstLaunchVersion(): String
    fun isFirstTariffScreenWasShown(): Boolean
    /**
     * The only member that writes state; every other member reads.
     */
    fun setFirstPaymentScreenWasShown()
    fun isAuthenticatedWithEmail(): Boolean
    fun isFirstPaywallClosed(): Boolean

    fun getReferrer(): String?

    fun getMcc(): Int
    fun getMNC(): Int
    fun getFrom(): String?
    fun isConnectFamilyDeeplink(): Boolean
    fun isMtsJuniorDeeplinkConfirm(): Boolean
    fun isMtsJuniorWebSsoSuccessComplete(): Boolean
}
