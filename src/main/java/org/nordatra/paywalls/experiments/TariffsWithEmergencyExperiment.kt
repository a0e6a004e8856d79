/*
 * Sends this paywall experiment's analytics events and answers whether its shield and paywalls
 * should show. Construction starts a subscription to child changes that records the experiment
 * group once a child on Android or iOS appears, then disposes of itself. The base experiment gets
 * its uid, preferences and tracker from dependency. The group, the allowance and the show checks
 * are fixed here, so isNeededShowShield, isShowTariffPaywallNeeded and isMenuShieldShowNeeded all
 * return false. Each track method except trackOpenEmergencyInMenu reads childProvider.current with
 * !!, so a current child must be selected before it is called, or it throws.
 */
package org.nordatra.paywalls.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.BaseExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.BaseExperimentGroup
import org.nordatra.experiment_utils.BaseGroupNoExperiment
import org.nordatra.experiment_utils.BaseTargetGroup

class TariffsWithEmergencyExperiment(
    private val dependency: BaseExperimentDependency,
    private val childProvider: ChildProvider,
    private val analytics: AnalyticsTracker,
    private val billingInteractor: BillingInteractor
) : BaseExperiment(
    dependency.uid,
    dependency.sharedPreferences,
    dependency.analyticsTracker,
    dependency.preferences,
    "growth_gmd_26610_emergency_dispatch_experiment"
) {

    /**
     * Values for the type and option parameters; TYPE_YEAR and TYPE_REGULAR tell the first-day
     * info events from the second-day ones, which share event names.
     */
    companion object {
        // analytics
        private const val TYPE_YEAR = "year"
        private const val TYPE_MONTH = "month"
        private const val TYPE_REGULAR = "regular"
        private const val OPTION_EMERGENCY = "emergency_dispatch"
    }

    /**
     * The value isNewUser hands to the base isNewInstall check.
     */
    private val experimentVersion = "2.4.93"
    /**
     * Held so the subscriber can end its own subscription after the first matching emission; it
     * stays null until subscribe returns.
     */
    private var childrenDisposable: Disposable? = null

    init {
        // Emissions are moved to the main thread before the check. A list with no Android or iOS
        // child, or an empty list, leaves the subscription open. The first list that has one
        // tracks the group and disposes, so later emissions are not tracked again.
        childrenDisposable = childProvider.observeChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.any { child -> child.isAndroid() || child.isIOS() }) {
                    trackGroupExperiment()

                    childrenDisposable?.dispose()
                }
            }
    }

    /**
     * Always the no-experiment group, so the BaseTargetGroup comparison in isNeededShowShield is
     * never true.
     */
    override fun determineGroup(): BaseExperimentGroup {
        return BaseGroupNoExperiment
    }

    /**
     * Needs all three: allowed, in the target group, and the app bought. With isAllowed false, the
     * && chain stops at its first term and billing is never read.
     */
    fun isNeededShowShield(): Boolean = isAllowed()
            && determineGroup() == BaseTargetGroup
            && billingInteractor.get().isAppBought

    /**
     * Fixed false, which turns off isNeededShowShield whatever the group or purchase state.
     */
    override fun isAllowed(): Boolean = false

    // аналитика
    /**
     * событие показа экрана подписки
     */
    fun trackBuyScreen(referer: String, typeDay: String) {
        // The referrer and type come from the caller. selected_child_device is read from the
        // current child at call time, and option is always the emergency value.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    /**
     * событие нажатия на крестик на экранах подписок
     */
    fun trackBuyScreenClose(referer: String, typeDay: String) {

        // Same parameters as trackBuyScreen, under the close event name.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_close",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    /**
     * Like trackBuyScreen, plus to, the position of the tariff card swiped to, as the caller
     * passes it.
     */
    fun trackSwipeCard(referer: String, typeDay: String, tariffPosition: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_slide",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "to" to tariffPosition,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    fun trackShowInfoEmergencyFirstDay(plan: String) {
        // Unlike the buy screen events, the referrer comes from the stored preferences and type is
        // fixed to year. trackShowInfoEmergencySecondDay sends the same event name with type
        // regular.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_clicked",
                mapOf(
                    "ar" to dependency.preferences.getReferrer(),
                    "type" to TYPE_YEAR,
                    "plan" to plan,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    fun trackCloseInfoEmergencyFirstDay(plan: String) {
        // Pairs with trackShowInfoEmergencyFirstDay: same fields, close event name.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_close",
                mapOf(
                    "ar" to dependency.preferences.getReferrer(),
                    "type" to TYPE_YEAR,
                    "plan" to plan,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    fun trackShowInfoEmergencySecondDay(plan: String) {
        // Second-day twin of the first-day event, told apart only by type regular.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_clicked",
                mapOf(
                    "ar" to dependency.preferences.getReferrer(),
                    "type" to TYPE_REGULAR,
                    "plan" to plan,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    fun trackCloseInfoEmergencySecondDay(plan: String) {
        // Close event for the second-day info, also with type regular.
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_close",
                mapOf(
                    "ar" to dependency.preferences.getReferrer(),
                    "type" to TYPE_REGULAR,
                    "plan" to plan,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "option" to OPTION_EMERGENCY
                ),
                true,
                true
            )
        )
    }

    fun trackOpenEmergencyInMenu() {
        // An event with no parameters, so unlike the others it needs no current child.
        analytics.track(
            AnalyticsEvent.Empty(
                "open_function_emergency_dispatch",
                true,
                true
            )
        )
    }
    // конец аналитики

    // мобильные коды стран США
    private fun isUSMcc(): Boolean {
        // Membership test of the stored MCC against the four listed codes.
        return dependency.preferences.getMcc() in arrayOf(310, 311, 312, 316)
    }

    private fun isWatch(): Boolean {
        // hasCurrent is checked first, so && short-circuits before either !! can throw when no
        // child is selected. A child counts as a watch by either flag.
        return childProvider.hasCurrent()
                && (childProvider.current!!.isWatch() || childProvider.current!!.isWatchWithLicense)
    }

    /**
     * New means all three: a new install per isNewInstall for experimentVersion, not signed in
     * with email, and no bought licence.
     */
    private fun isNewUser(): Boolean =
        isNewInstall(experimentVersion)
                && !dependency.preferences.isAuthenticatedWithEmail()
                && !isLicencedBought()

    /**
     * Reads the same isAppBought flag as isNeededShowShield.
     */
    private fun isLicencedBought(): Boolean = billingInteractor.get().isAppBought

    /**
     * Fixed false, so this experiment never asks for the tariff paywall.
     */
    fun isShowTariffPaywallNeeded(): Boolean {
        return false
    }

    /**
     * Fixed false in the same way.
     */
    fun isMenuShieldShowNeeded(): Boolean {
        return false
    }
}
