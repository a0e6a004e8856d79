/*
 * Decides which paywall or watch onboarding screen to open, then hands the request to
 * PaywallNavigator or PaywallsStarter. The entry points that choose a screen first read the
 * billing state from BillingInteractor and return without opening anything when the subscription
 * already counts as active. Otherwise they build extras from the non-null arguments and pick a
 * route from the child's device and the experiment flags. showPaywallAfterFullReg uses the
 * in-memory openedFirstPaywall flag together with the persisted first-payment-screen preference,
 * so once that preference is set, later calls open nothing. The minutes and watch onboarding calls
 * pass straight through to the navigator.
 */
package org.nordatra.paywalls

import android.content.Context
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.paywalls.experiments.MtsLandingOnEnterExperiment
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.paywalls.experiments.PaywallWithDetailsExperiment
import org.nordatra.paywalls.starter.PaywallsPreferences
import org.nordatra.paywalls.starter.PaywallsStarter

class PaywallStarterImpl(
    private val preferences: PaywallsPreferences,
    private val monthInFirstDayAnalyticsFacade: MonthInFirstDayAnalyticsFacade,
    private val childProvider: ChildProvider,
    private val billingInteractor: BillingInteractor,
    private val paywallNavigator: PaywallNavigator,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val paywallBeforePersonalization: PaywallBeforePersonalizationExperiment,
    private val mtsJuniorExperiment: MtsJuniorExperiment,
    private val paywallWithDetailsExperiment: PaywallWithDetailsExperiment,
    private val paywallsStarter: PaywallsStarter,
    private val mtsLandingOnEnterExperiment: MtsLandingOnEnterExperiment
) : PaywallStarter {

    /**
     * Set by the first two branches of showPaywallAfterFullReg. Unlike the preferences flag, it
     * lives only as long as this object.
     */
    private var openedFirstPaywall = false

    override fun showPaywallBeforeFullReg(
        context: Context,
        refferer: String,
        device: String?,
        deviceType: String?,
        deepLink: String?,
        function: String?,
        childId: String?,
        geoSlide: Boolean?,
        rate: Int?,
        firstDay: Boolean?
    ) {
        // A null childId falls back to the current child. The !! throws when there is no current
        // child, and a null id on that child becomes an empty string.
        val actualChildId = childId ?: childProvider.current!!.childId.orEmpty()

        val billingInformation = billingInteractor.get()
        // Only a paid, active subscription skips the screen. For example, isAppActive=true with
        // isTrial=true still continues to the paywall.
        if (billingInformation.isAppActive && !billingInformation.isTrial) {
            return
        }

        // The referrer and child id are always present. Each optional value below is added only
        // when it is non-null, so a missing key means the caller did not pass that value.
        val extras = mutableMapOf<String, Any>(
            EXTRA_REFERRER to refferer,
            EXTRA_CHILD_ID to actualChildId
        )
        function?.let { extras[EXTRA_FUNCTION] = function }
        device?.let { extras[EXTRA_DEVICE] = device }
        deviceType?.let { extras[EXTRA_CHILD_DEVICE_TYPE] = deviceType }
        geoSlide?.let { extras[EXTRA_GEO_SLIDE] = geoSlide }
        rate?.let { extras[EXTRA_RATE] = rate }

        paywallNavigator.navigatePaywallBeforePersonalization(context, extras)
    }

    override fun showPaywallAfterFullReg(
        context: Context,
        refferer: String,
        childId: String?
    ): Boolean {
        // Without a child id nothing is shown, and the method reports false.
        if (childId == null) return false

        // The !! throws if no child matches the id. The device type is passed as an empty string
        // when it is unknown.
        val child = childProvider.getById(childId)!!
        val extras = hashMapOf<String, String>().apply {
            put(EXTRA_SELECTED_CHILD_DEVICE, child.deviceType.orEmpty())
        }

        val billingInformation = billingInteractor.get()
        // An ACTIVE subscription returns false before any flag or preference is touched.
        if (billingInformation.state == BillingInformationState.ACTIVE) {
            return false
        }

        // Past the ACTIVE check above, this is always true, so the branches below depend on their
        // other conditions.
        val isSubscriptionEnded = billingInformation.state != BillingInformationState.ACTIVE

        // Every branch requires that the first payment screen has not been recorded yet, and each
        // one records it. As a result, a second call with the preference set falls through to the
        // final else and returns false. An unlicensed watch takes priority and gets the
        // first-enter onboarding screen.
        if (child.isWatch() && !child.isWatchWithLicense && !openedFirstPaywall && !preferences.wasFirstPaymentScreenShown()) {
            openedFirstPaywall = true
            showWatchOnBoardingPopup(context, extras, WATCH_ONBOARDING_TYPE_FIRST_ENTER)
            preferences.setFirstPaymentScreenWasShown()
        } else if (isSubscriptionEnded && !appPreferencesProvider.isFirstPaywallClosed() && !openedFirstPaywall && !preferences.wasFirstPaymentScreenShown()) {
            showFirstDayPopup(context, refferer)
            openedFirstPaywall = true
            preferences.setFirstPaymentScreenWasShown()
        } else if (isSubscriptionEnded && !preferences.wasFirstPaymentScreenShown()) {
            showFirstDayPopup(context, refferer)
            preferences.setFirstPaymentScreenWasShown()
        } else {
            return false
        }

        // Returns true only when a screen was just opened, the first tariff screen has not been
        // shown, and the first day is active. For example, if a screen was opened with the tariff
        // screen shown=false and isFirstDayActive=true, the result is true.
        return !appPreferencesProvider.isFirstTariffScreenWasShown() && appPreferencesProvider.isFirstDayActive
    }

    override fun showSubscriptionPaywall(
        context: Context,
        referrer: String,
        device: Int?,
        deviceType: Int?,
        deepLink: String?,
        function: String?,
        childId: String?,
        geoSlide: Boolean?,
        rate: Int?,
        firstDay: Boolean?
    ) {
        val actualChildId = childId ?: childProvider.current!!.childId.orEmpty()

        // The !! throws if there is no child with this id. That includes the empty id produced by
        // the fallback above.
        val child = childProvider.getById(actualChildId)!!
        val billingInformation = billingInteractor.get()
        val extras = hashMapOf<String, String>().apply {
            put(EXTRA_SELECTED_CHILD_DEVICE, child.deviceType.orEmpty())
        }
        // Unlike the before-full-registration check, an MTS Junior subscription still reaches the
        // paywalls even when it is active and not a trial.
        if (billingInformation.isAppActive && !billingInformation.isTrial && !billingInformation.isMtsJuniorSubscription) {
            return
        }
        // This map and extrasMap2 below hold the same entries. This one is a MutableMap for
        // navigator methods that take Map, and extrasMap2 is a HashMap for those typed
        // HashMap<String, Any>. Here device and deviceType are Ints rather than Strings.
        val extrasMap = mutableMapOf<String, Any>(
            EXTRA_REFERRER to referrer,
            EXTRA_CHILD_ID to actualChildId
        )
        function?.let { extrasMap[EXTRA_FUNCTION] = function }
        device?.let { extrasMap[EXTRA_DEVICE] = device }
        deviceType?.let { extrasMap[EXTRA_CHILD_DEVICE_TYPE] = deviceType }
        geoSlide?.let { extrasMap[EXTRA_GEO_SLIDE] = geoSlide }
        rate?.let { extrasMap[EXTRA_RATE] = rate }

        val extrasMap2 = hashMapOf<String, Any>(
            EXTRA_REFERRER to referrer,
            EXTRA_CHILD_ID to actualChildId
        )
        function?.let { extrasMap2[EXTRA_FUNCTION] = function }
        device?.let { extrasMap2[EXTRA_DEVICE] = device }
        deviceType?.let { extrasMap2[EXTRA_CHILD_DEVICE_TYPE] = deviceType }
        geoSlide?.let { extrasMap2[EXTRA_GEO_SLIDE] = geoSlide }
        rate?.let { extrasMap2[EXTRA_RATE] = rate }

        // Routes are chosen in this order: firstDay first (null counts as false), then the MTS
        // Junior experiment, then the tariff paywall, then month-in-first-day, and finally the
        // second-day redesign. The last two routes switch to PaywallsStarter whenever the
        // paywall-with-details experiment is on.
        if (firstDay == true) {
            if (child.isWatch() && !child.isWatchWithLicense) {
                showWatchOnBoardingPopup(context, extras, WATCH_ONBOARDING_TYPE_BANNER)
            } else {
                showFirstDayPopup(context, referrer)
            }
        } else if (mtsJuniorExperiment.isShowMtsPaywallNeeded()) {
            paywallNavigator.navigateShowMtsJuniorPaywallFragment(context, extrasMap2)
        } else {
            // The tariff and month-in-first-day routes apply only while the first day is active.
            // Otherwise the call falls to the second-day route.
            if (paywallBeforePersonalization.isShowTariffPaywallNeeded() && appPreferencesProvider.isFirstDayActive) {
                paywallNavigator.navigatePaywallAfterFullRegFragment(
                    context,
                    extrasMap2
                )
            } else if (monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() && appPreferencesProvider.isFirstDayActive) {
                if (paywallWithDetailsExperiment.shouldShowPaywallWithDetails()) {
                    paywallsStarter.showPaywall(context, referrer)
                } else {
                    paywallNavigator.navigateMonthInFirstDayPaywall(context, extrasMap)
                }
            } else {
                if (paywallWithDetailsExperiment.shouldShowPaywallWithDetails()) {
                    paywallsStarter.showPaywall(context, referrer)
                } else {
                    paywallNavigator.navigateRedesignV1PaywallSecondDayPaywall(context, extrasMap)
                }
            }
        }

        // Runs after every routed branch, including the firstDay ones, but not after the early
        // return for an active subscription.
        mtsLandingOnEnterExperiment.setSubscriptionPaywallShown()
    }

    override fun showMinutesPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
        productsWithDiscount: List<AppSkuDetails>,
    ) {
        // Forwards the arguments unchanged. No billing check is made here.
        paywallNavigator.navigateShowMinutesPaywall(
            context,
            productsToPurchase,
            referrer,
            from,
            productsWithDiscount,
        )
    }

    override fun showMinutesWhenEndedPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String
    ) {
        paywallNavigator.navigateShowMinutesWhenEndedPaywall(
            context,
            productsToPurchase,
            referrer,
            from
        )
    }

    /**
     * Public, and also used internally with the first-enter and banner type constants.
     */
    override fun showWatchOnBoardingPopup(context: Context, extras: Map<String, Any?>, type: String) {
        paywallNavigator.navigateShowWatchOnboardingFragment(context, extras, type)
    }

    /**
     * Uses the same priority as the non-firstDay routing in showSubscriptionPaywall, but without
     * the isFirstDayActive checks, and it passes only the referrer. For example, with the MTS,
     * before-personalization and details flags all off, it opens month-in-first-day with
     * {EXTRA_REFERRER: refferer}.
     */
    private fun showFirstDayPopup(context: Context, refferer: String) {
        if (mtsJuniorExperiment.isShowMtsPaywallNeeded()) {
            paywallNavigator.navigateShowMtsJuniorPaywallFragment(
                context,
                hashMapOf(EXTRA_REFERRER to refferer)
            )
        } else {
            if (paywallBeforePersonalization.isShowTariffPaywallNeeded()) {
                paywallNavigator.navigatePaywallAfterFullRegFragment(
                    context,
                    hashMapOf(EXTRA_REFERRER to refferer)
                )
            } else {
                if (paywallWithDetailsExperiment.shouldShowPaywallWithDetails()) {
                    paywallsStarter.showPaywall(context, refferer)
                } else {
                    paywallNavigator.navigateMonthInFirstDayPaywall(
                        context,
                        mapOf(EXTRA_REFERRER to refferer)
                    )
                }
            }
        }
    }

    /**
     * Map keys and onboarding type values used in the extras built by this class. They are
     * internal, so they are visible across the module.
     */
    companion object {
        /**
         * first_enter is sent by the first-paywall flow after full registration, and banner by the
         * firstDay route of showSubscriptionPaywall.
         */
        internal const val WATCH_ONBOARDING_TYPE_FIRST_ENTER = "first_enter"
        internal const val WATCH_ONBOARDING_TYPE_BANNER = "banner"

        internal const val EXTRA_REFERRER = "ar"
        internal const val EXTRA_CHILD_ID = "childId"
        internal const val EXTRA_SELECTED_CHILD_DEVICE = "selected_child_device"
        internal const val EXTRA_DEVICE = "device"
        internal const val EXTRA_CHILD_DEVICE_TYPE = "deviceType"
        internal const val EXTRA_FUNCTION = "function"
        internal const val EXTRA_RATE = "rate"
        internal const val EXTRA_GEO_SLIDE = "geo_slide"
        internal const val EXTRA_FROM = "from"
    }
}
