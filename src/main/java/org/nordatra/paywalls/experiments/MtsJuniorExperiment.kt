/*
 * Sends analytics events and keeps one stored flag for an experiment. On construction it waits for
 * the first child list that has an Android or iOS child, and then reports participation through
 * maybeTrackExperiment only if AppPreferencesProvider says Web SSO finished successfully. The
 * other methods either send tracker events built from fixed action names and caller values, or
 * read and write one boolean in SharedPreferences that records that the paywall was closed.
 */
package org.nordatra.paywalls.experiments

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class MtsJuniorExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    private val sharedPreferences: SharedPreferences,
    private val tracker: AnalyticsTracker,
    private val childProvider: ChildProvider,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val billingInteractor: BillingInteractor,
) : Experiment(experimentOffersProvider) {

    /**
     * firstOrError turns the stream into a single result. The first matching list triggers the
     * check, and the stream is then dropped. If the stream ends or fails before any match, the
     * empty error handler swallows it. The returned Disposable is not kept.
     */
    init {
        childProvider.observeChanged()
            .filter { it.any { child -> child.isAndroid() || child.isIOS() } }
            .firstOrError()
            .subscribe({
                // трекаем эксперимент только после успешного Web SSO
                if (appPreferencesProvider.isMtsJuniorWebSsoSuccessComplete()) {
                    maybeTrackExperiment()
                }
            }, {})
    }

    override fun getExperimentId(): String = "android.feature.mts_junior_integration"

    /**
     * isDeferred picks the "app" value: true sends "store" and false sends "installed". The code
     * is sent unchanged.
     */
    fun trackMtsJrCodeRetrieving(code: String, isDeferred: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                action = EVENT_NAME_MTS_JR_CODE_RETRIEVING,
                additionalData = mapOf(
                    "app" to if (isDeferred) "store" else "installed",
                    "code" to code
                )
            )
        )
    }

    /**
     * selected_child_device uses a safe call, so with no current child the map carries null
     * instead of throwing. trackBuyScreenClose builds the same map.
     */
    fun trackBuyScreen(referer: String, typeDay: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "buy_screen",
                additionalData = mapOf("ar" to referer, "type" to typeDay, "selected_child_device" to childProvider.current?.deviceType),
                true,
                true
            )
        )
    }

    fun trackBuyScreenClose(referer: String, typeDay: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "buy_screen_close",
                additionalData = mapOf("ar" to referer, "type" to typeDay, "selected_child_device" to childProvider.current?.deviceType),
                true,
                true
            )
        )
    }

    fun trackShowFromSubscriptionManager() {
        tracker.track(AnalyticsEvent.Empty(action = "subscription_manage_upgrade_mts_junior", true, true))
    }

    fun trackPromoCodeSuccessActivation() {
        tracker.track(
            AnalyticsEvent.Empty(action = EVENT_NAME_SUCCESS_ACTIVATION)
        )
    }

    fun trackActivationError() {
        tracker.track(
            AnalyticsEvent.Empty(action = EVENT_NAME_ERROR_ACTIVATION)
        )
    }

    /**
     * This only ever writes true. apply updates the in-memory preferences at once and saves to
     * disk asynchronously, so isClosedMtsPaywall sees the change immediately.
     */
    fun closedMtsPaywall() {
        sharedPreferences.edit()
            .putBoolean(showConnectionMtsKey, true)
            .apply()
    }

    fun trackOpenAppWithDeeplink(isDeferred: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                "open_deeplink",
                mapOf("type" to "mts_junior", "first_open" to isDeferred),
                true,
                true
            )
        )
    }

    /**
     * Returns false when closedMtsPaywall was never called.
     */
    fun isClosedMtsPaywall() = sharedPreferences.getBoolean(showConnectionMtsKey, false)

    /**
     * Returns true only when the current billing state has isMtsJuniorSubscription set and the
     * group is exactly "new".
     */
    fun isShowMtsPaywallNeeded(): Boolean {
        return billingInteractor.get().isMtsJuniorSubscription && group == NEW
    }

    companion object {
        private const val showConnectionMtsKey = "SHOW_MTS_ACTIVE_SUBSCRIPTION"
        private const val NEW = "new"
        private const val EVENT_NAME_MTS_JR_CODE_RETRIEVING = "licence_deep_link"
        private const val EVENT_NAME_ERROR_ACTIVATION = "licence_deep_link_error"
        private const val EVENT_NAME_SUCCESS_ACTIVATION = "licence_deep_link_activation"
    }
}
