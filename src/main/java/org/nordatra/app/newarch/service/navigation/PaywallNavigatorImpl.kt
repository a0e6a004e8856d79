/*
 * Opens paywall and onboarding UI for the paywalls module. The minutes paywalls, the watch
 * onboarding and one experiment paywall appear as fragments on the calling activity. The card
 * paywall goes through the navigator in NavigatorHolder. The remaining experiment paywalls start
 * as activities. Fragment-showing methods cast the context to FragmentActivity, so any other
 * context throws ClassCastException. The activity launchers copy only String, Int, Long, Float and
 * Boolean map values into intent extras.
 */
package org.nordatra.app.newarch.service.navigation

import org.nordatra.paywalls.minutes.internal.view.PaywallMinutesFragment
import org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card.CardAfterFullRegistrationFragment
import android.content.Context
import android.content.Intent
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.FirstDayTariffsWithEmergencyActivity
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.SecondDayTariffsWithEmergencyActivity
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.SecondDayTariffsActivityDefaultMonetization
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContext
import org.nordatra.app.experiments.buyMinutes.presentation.whenEnded.BuyLiveMinutesWhenEndedNewFragment
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.MonthInFirstDayActivity
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.PaywallBeforePersonalizationActivity
import org.nordatra.app.experiments.mtsJuniorExperiment.firstDayPaywall.MtsPaywallFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.paywalls.PaywallNavigator

class PaywallNavigatorImpl(
    private val navigatorHolder: NavigatorHolder
) : PaywallNavigator {

    /**
     * The product lists and the referrer and source strings are bundled into one
     * BuyLiveMinutesContext for the fragment.
     */
    override fun navigateShowMinutesPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
        productsWithDiscount: List<AppSkuDetails>
    ) {
        val minutesContext = BuyLiveMinutesContext(
            productsToPurchase,
            referrer,
            from,
            productsWithDiscount
        )
        // The minutes paywall (BuyLiveMinutesFragment is not in the first commit): its sheet over
        // the activity; nothing once the state is saved.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        // Committing a DialogFragment after onSaveInstanceState throws IllegalStateException.
        // Returning early drops this paywall silently instead.
        if (fragmentManager.isStateSaved) return
        PaywallMinutesFragment.newInstance(minutesContext).show(fragmentManager, "PaywallMinutesFragment")
    }

    override fun navigateShowMinutesWhenEndedPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String
    ) {
        // This paywall gets an empty discount list, so no discounted products reach it.
        val minutesContext = BuyLiveMinutesContext(
            productsToPurchase,
            referrer,
            from,
            listOf()
        )
        BuyLiveMinutesWhenEndedNewFragment.show(context as FragmentActivity, minutesContext)
    }

    override fun navigateShowWatchOnboardingFragment(context: Context, params: Map<String, Any?>, type: String) {
        // Matching is exact and case-sensitive. "first_enter" and "banner" map to their types, and
        // every other string, for example "Banner", becomes EXPIRED.
        val onboardingType = when(type) {
            WATCH_ONBOARDING_TYPE_FIRST_ENTER -> WatchOnboardingType.FIRST_ENTER
            WATCH_ONBOARDING_TYPE_BANNER -> WatchOnboardingType.BANNER
            else -> WatchOnboardingType.EXPIRED
        }

        WatchOnboardingFragment.show(context as FragmentActivity, onboardingType)
    }

    /**
     * The params map goes to the fragment unchanged. Only the context cast is done here.
     */
    override fun navigateShowMtsJuniorPaywallFragment(context: Context, params: HashMap<String, Any>) {
        MtsPaywallFragment.show(context as FragmentActivity, params)
    }

    override fun navigatePaywallAfterFullRegFragment(context: Context, params: HashMap<String, Any>) {
        // If the holder has no navigator at this moment, nothing is shown and no error is raised.
        navigatorHolder.navigator?.showDialog(CardAfterFullRegistrationFragment.newInstance(params))
    }

    override fun navigateRedesignV1PaywallSecondDayPaywall(context: Context, params: Map<String, Any?>) {
        val intent = Intent(context, SecondDayTariffsActivityDefaultMonetization::class.java)
        // Values of other types and nulls are skipped. For example, {"from":"push", "day":2,
        // "price":1.5} puts "from" and "day", but drops "price" because 1.5 is a Double, not a
        // Float.
        params.entries.forEach { entry ->
            when(val value = entry.value) {
                is String -> intent.putExtra(entry.key, value)
                is Int -> intent.putExtra(entry.key, value)
                is Long -> intent.putExtra(entry.key, value)
                is Float -> intent.putExtra(entry.key, value)
                is Boolean -> intent.putExtra(entry.key, value)
            }
        }

        context.startActivity(intent)
    }

    override fun navigatePaywallBeforePersonalization(context: Context, params: Map<String, Any?>) {
        val intent = Intent(context, PaywallBeforePersonalizationActivity::class.java)
        // Same extras filter as above, so Doubles, collections and nulls never reach this
        // activity.
        params.entries.forEach { entry ->
            when(val value = entry.value) {
                is String -> intent.putExtra(entry.key, value)
                is Int -> intent.putExtra(entry.key, value)
                is Long -> intent.putExtra(entry.key, value)
                is Float -> intent.putExtra(entry.key, value)
                is Boolean -> intent.putExtra(entry.key, value)
            }
        }

        context.startActivity(intent)
    }

    override fun navigateTariffsPaywallWithEmergencyFirstDay(context: Context, params: Map<String, Any?>) {
        val intent = Intent(context, FirstDayTariffsWithEmergencyActivity::class.java)
        // Same extras filter: only String, Int, Long, Float and Boolean values become extras.
        params.entries.forEach { entry ->
            when(val value = entry.value) {
                is String -> intent.putExtra(entry.key, value)
                is Int -> intent.putExtra(entry.key, value)
                is Long -> intent.putExtra(entry.key, value)
                is Float -> intent.putExtra(entry.key, value)
                is Boolean -> intent.putExtra(entry.key, value)
            }
        }

        context.startActivity(intent)
    }

    override fun navigateTariffsPaywallWithEmergencySecondDay(context: Context, params: Map<String, Any?>) {
        val intent = Intent(context, SecondDayTariffsWithEmergencyActivity::class.java)
        // Same extras filter as the other activity launchers, and entries of unsupported types are
        // dropped without notice.
        params.entries.forEach { entry ->
            when(val value = entry.value) {
                is String -> intent.putExtra(entry.key, value)
                is Int -> intent.putExtra(entry.key, value)
                is Long -> intent.putExtra(entry.key, value)
                is Float -> intent.putExtra(entry.key, value)
                is Boolean -> intent.putExtra(entry.key, value)
            }
        }

        context.startActivity(intent)
    }

    override fun navigateMonthInFirstDayPaywall(context: Context, params: Map<String, Any?>) {
        val intent = Intent(context, MonthInFirstDayActivity::class.java)
        // Same extras filter again, so any key this activity reads must hold one of the five
        // copied types.
        params.entries.forEach { entry ->
            when(val value = entry.value) {
                is String -> intent.putExtra(entry.key, value)
                is Int -> intent.putExtra(entry.key, value)
                is Long -> intent.putExtra(entry.key, value)
                is Float -> intent.putExtra(entry.key, value)
                is Boolean -> intent.putExtra(entry.key, value)
            }
        }

        context.startActivity(intent)
    }

    companion object {
        /**
         * Matched against the type argument of navigateShowWatchOnboardingFragment; any other
         * value opens the EXPIRED onboarding.
         */
        const val WATCH_ONBOARDING_TYPE_FIRST_ENTER = "first_enter"
        const val WATCH_ONBOARDING_TYPE_BANNER = "banner"
    }
}
