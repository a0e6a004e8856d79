package org.nordatra.app.features.realtime

import android.content.Context
import io.reactivex.Observable
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * The realtime sale after the first paywall: once the first paywall is closed, the map's child
 * card offers the realtime switch (its popup leads to the plans); a purchase on the first paywall
 * turns the realtime function on without a subscription.
 */
class SaleRealtimeSettings(
    context: Context,
    private val billingInteractor: BillingInteractor
) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val isFirstPaywallClosed: Boolean
        get() = preferences.getBoolean(KEY_FIRST_PAYWALL_CLOSED, false)

    private val isBoughtOnFirstPaywall: Boolean
        get() = preferences.getBoolean(KEY_BOUGHT_ON_FIRST_PAYWALL, false)

    /** Realtime is on for a purchase made on the first paywall. */
    val isRealtimeFunctionActive: Boolean
        get() = isBoughtOnFirstPaywall

    /** The switch shows once the first paywall was closed or bought on. */
    val isShowRealtimeInfoNeeded: Boolean
        get() = isFirstPaywallClosed || isBoughtOnFirstPaywall

    /** Realtime is paid for: bought on the first paywall or the app is bought. */
    val isRealtimeSuccessActivated: Boolean
        get() = isBoughtOnFirstPaywall || billingInteractor.get().isAppBought

    fun onCloseFirstPaywall() {
        preferences.edit().putBoolean(KEY_FIRST_PAYWALL_CLOSED, true).apply()
    }

    fun onBuyOnFirstPaywall() {
        preferences.edit().putBoolean(KEY_BOUGHT_ON_FIRST_PAYWALL, true).apply()
    }

    fun observeActiveBilling(): Observable<BillingInformation> = billingInteractor.observeBillingInformation()

    private companion object {
        const val PREFS_NAME = "sale_realtime_settings"
        const val KEY_FIRST_PAYWALL_CLOSED = "first_paywall_closed"
        const val KEY_BOUGHT_ON_FIRST_PAYWALL = "bought_on_first_paywall"
    }
}
