/*
 * Drives a dashboard screen that shows a percent and a list of features. It loads both from the
 * interactor, keeps the raw values for click handling and analytics, and publishes mapped items
 * through a StateFlow. Each user event sends an analytics event whose parameters are rebuilt from
 * the last loaded state. Feature clicks are resolved by list position and routed to a screen.
 * Purchase or top-up flows that report success trigger a reload through onStart.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

class DashboardViewModel(
    private val router: DashboardRouter,
    private val interactor: DashboardInteractor,
    private val mapper: ProtectionItemsMapper,
    private val childrenUtils: ChildRepository2,
    private val tracker: AnalyticsTracker2,
    private val billingInteractor: SubscriptionManager,
    private val externalDataProvider: ExternalDataProvider,
) : ViewModel() {

    /**
     * Raw percent and feature list from the last load, read by sendAnalytics and onFeatureClicked;
     * it stays at 0 and empty until the first updateState completes.
     */
    private var state = State(0, emptyList())
    /**
     * Holds what the UI observes: the mapper's output, not the raw features kept in state.
     */
    private val mutableState = MutableStateFlow<List<ProtectionItem>>(emptyList())
    private val stateFlow = mutableState.asStateFlow()

    init {
        // The state is loaded before the screen event is sent, so its security_level and feature
        // statuses come from loaded data rather than the initial 0 and empty list.
        viewModelScope.launch {
            updateState()
            sendAnalytics("screen_subscription_dashboard")
        }
    }

    /**
     * Every parameter is recomputed on each call from the current child, billing data and state;
     * only an ExpiredDiscount passed as feature adds the extra from key.
     */
    private fun sendAnalytics(action: String, feature: DashboardAddPercentFeature? = null) {
        val params = mutableMapOf<String, Any>()
        val child = childrenUtils.getChild()

        params["child"] = when {
            child.isAndroid() -> "android"
            child.isIOS() -> "ios"
            else -> "unknown"
        }

        params["has_subscription"] = billingInteractor.getFilteredBillingInformation().isAppBought()
        params["security_level"] = state.percent

        val features = state.features

        params["upgrade_to_premium_status"] = if (features.any { it is DashboardAddPercentFeature.SeasonalDiscount }) {
            "shown"
        } else {
            "hidden"
        }

        params["family_status"] = "hidden"

        // Takes the first SoundAround in the list, if any; when there is none, sound is null and
        // none of the three usage-state branches below match.
        val usageFeature = features.firstOrNull { it is DashboardAddPercentFeature.SoundAround } as? DashboardAddPercentFeature.SoundAround
        val sound = usageFeature?.state

        // Branches are checked in order, so a usage state wins over billing. For example, with no
        // SoundAround feature, an unlimited-minutes subscription gives unlim_active; otherwise an
        // Android child with minutes gives has_minutes.
        params["sound_status"] = when {
            sound == DashboardAddPercentFeature.SoundAround.UsageState.NOT_USED -> "not_used"

            sound == DashboardAddPercentFeature.SoundAround.UsageState.NO_MINUTES -> "no_minutes"

            sound == DashboardAddPercentFeature.SoundAround.UsageState.LOW_MINUTES -> "low_minutes"

            billingInteractor.getBillingInformation().isUnlimMinutesSubscription() -> "unlim_active"

            child.isAndroid() && externalDataProvider.hasMinutes() -> "has_minutes"

            else -> "hidden"
        }

        // A PromoDiscount in the list gives shown first. Otherwise a bought app on a MONTH period
        // gives hidden_first_14_days, any other bought app gives hidden_has_year, and no purchase
        // gives hidden.
        params["upgrade_to_year_status"] = when {
            features.any { it is DashboardAddPercentFeature.PromoDiscount } -> "shown"

            billingInteractor.getFilteredBillingInformation().isAppBought() &&
                    billingInteractor.getFilteredBillingInformation().getPeriod() == BillingInformationPeriod.MONTH -> {
                "hidden_first_14_days"
            }

            billingInteractor.getFilteredBillingInformation().isAppBought() -> "hidden_has_year"

            else -> "hidden"
        }

        params["zones_notifications_status"] = if (features.any { it is DashboardAddPercentFeature.PendingDiscount}) {
            "shown"
        } else {
            "hidden"
        }

        params["app_stat_status"] = if (features.any { it is DashboardAddPercentFeature.ActiveDiscount}) {
            "shown"
        } else {
            "hidden"
        }

        params["noise_status"] = if (features.any { it is DashboardAddPercentFeature.StandardDiscount}) {
            "shown"
        } else {
            "hidden"
        }

        params["emergency_contacts"] = if (features.any { it is DashboardAddPercentFeature.ExpiredDiscount}) {
            "shown"
        } else {
            "hidden"
        }

        if (feature is DashboardAddPercentFeature.ExpiredDiscount) {
            params["from"] = "child_dashboard"
        }

        tracker.track(
            event = action,
            params = params.toMap(),
            sendToBackend = true,
            sendToAppsflyer = true
        )
    }

    /**
     * Both interactor calls finish before either field is written, so state and the published
     * items change together from the same percent and features.
     */
    private suspend fun updateState() {
        val percent = interactor.getPercent()
        val features = interactor.getFeatures()
        state = State(percent, features)
        mutableState.value = mapper.buildItems(percent, features)
    }

    fun onBack() {
        router.back()
    }

    fun getState(): StateFlow<List<ProtectionItem>> = stateFlow

    fun onDetailsClose() {
        sendAnalytics("screen_subscription_dashboard_details_close")
    }

    fun onDetailsClicked() {
        sendAnalytics("screen_subscription_dashboard_details_clicked")
    }

    fun onFeatureClicked(position: Int) {
        // The position is used as an index into the last loaded raw feature list; a position
        // outside it makes the click do nothing.
        val discount = state.features.getOrNull(position) ?: return

        when (discount) {
            is DashboardAddPercentFeature.PendingDiscount -> {
                sendAnalytics("screen_subscription_dashboard_open_zones_clicked")
                router.openZones(childrenUtils.getChild().childId)
            }

            is DashboardAddPercentFeature.StandardDiscount -> {
                sendAnalytics("screen_subscription_dashboard_open_noise_clicked")
                router.openNoise()
            }

            is DashboardAddPercentFeature.ActiveDiscount -> {
                sendAnalytics("screen_subscription_dashboard_open_appstat_clicked")
                router.openAppStat(childrenUtils.getChild().childId)
            }

            is DashboardAddPercentFeature.ExpiredDiscount -> {
                sendAnalytics("emergency_contacts_click", discount)
                router.openEmergencyContacts()
            }

            is DashboardAddPercentFeature.SoundAround -> {
                // Low and no-minutes states share one path to add minutes, and only NOT_USED opens
                // the live screen.
                when (discount.state) {
                    DashboardAddPercentFeature.SoundAround.UsageState.LOW_MINUTES,
                    DashboardAddPercentFeature.SoundAround.UsageState.NO_MINUTES -> {
                        sendAnalytics("screen_subscription_dashboard_add_minutes_clicked")
                        // The callback reloads the dashboard only when the flow reports success,
                        // so the percent and features reflect the new minutes.
                        router.addMinutes {
                            if (it.isSuccess()) {
                                onStart()
                            }
                        }
                    }

                    DashboardAddPercentFeature.SoundAround.UsageState.NOT_USED -> {
                        sendAnalytics("screen_subscription_dashboard_open_live_clicked")
                        router.openLive()
                    }
                }
            }

            is DashboardAddPercentFeature.SeasonalDiscount -> {
                sendAnalytics("screen_subscription_dashboard_upgrade_to_premium_clicked")
                router.upgradeToPremium {
                    if (it.isSuccess()) {
                        onStart()
                    }
                }
            }

            is DashboardAddPercentFeature.PromoDiscount -> {
                sendAnalytics("screen_subscription_dashboard_upgrade_to_year_clicked")
                router.upgradeToYear {
                    if (it.isSuccess()) {
                        onStart()
                    }
                }
            }
        }
    }

    /**
     * Each call starts its own coroutine that reloads data without sending analytics; the flow
     * callbacks above also use it after a successful purchase.
     */
    fun onStart() {
        viewModelScope.launch {
            updateState()
        }
    }

    fun onClose() {
        sendAnalytics("screen_subscription_dashboard_close")
    }

    /**
     * Pairs the percent with the features it was loaded with, so analytics and clicks read a
     * consistent snapshot.
     */
    private class State(val percent: Int, val features: List<DashboardAddPercentFeature>)
}
