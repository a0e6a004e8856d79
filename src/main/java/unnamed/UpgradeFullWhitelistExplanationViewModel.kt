/*
 * Drives the whitelist explanation screen and logs its shown, clicked and closed events. On a
 * click it uses billing state and two experiments to choose between two paywalls, or it enables
 * the whitelist directly. Purchases from either paywall return through onPurchaseResult, which may
 * show the whitelist instruction before enabling. Enabling sets the interactor flag and emits Unit
 * on events, while state only tracks loading, which is set just before a paywall opens.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class UpgradeFullWhitelistExplanationViewModel(
    private val context: UpgradeExplanationArgs,
    private val interactor: WhitelistInteractor,
    private val billingInteractor: SubscriptionManager,
    private val tracker: AnalyticsTracker2,
    private val router: WhitelistUpgradeRouter,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val protectionLevelInteractor: ProtectionLevelInteractor,
    private val childrenUtils: ChildRepository2,
) : BaseViewModel() {

    private val mutableEvents = MutableSharedFlow<Unit>()
    val events: SharedFlow<Unit> get() = mutableEvents.asSharedFlow()
    private val mutableState = MutableStateFlow(UpgradeExplanationState())
    val state: StateFlow<UpgradeExplanationState> get() = mutableState.asStateFlow()

    fun onOnboardingClicked() {
        trackEvent("whitelist_onboarding_clicked")
        val isCloudSuccessVerification = billingInteractor.billingInformation.isAppBought && !billingInteractor.billingInformation.isPremium
        val isDeepAntifraudPassed =
            statisticsMonetizationExperiment.isActive() || firstDayPremiumPlanV2Experiment.isEnabled()
        // The status paywall opens when the app is bought but not premium, or when it is not
        // bought and either experiment is on. For example, not bought with both experiments off
        // falls to the plain paywall, and bought and premium skips both.
        if (isCloudSuccessVerification || !billingInteractor.billingInformation.isAppBought && isDeepAntifraudPassed) {
            mutableState.value = mutableState.value.copy(isLoading = true)
            router.openPaywallWithStatus(paywallClosed = { onPurchaseResult(it) })
        } else if (!billingInteractor.billingInformation.isAppBought) {
            mutableState.value = mutableState.value.copy(isLoading = true)
            router.openPaywall { onPurchaseResult(it) }
        } else {
            // Already bought: the instruction shows only when coming from protection level. It
            // asks to open protection level when the whitelist is among the child's disabled
            // functions.
            if (context.fromProtectionLevel) {
                router.showWhitelistInstruction(
                    isFirstActivation = false,
                    source = "purchase",
                    openProtectionLevel = protectionLevelInteractor.getChildLocation(
                        childrenUtils.getName()
                    ).value.disabledFunctions.contains(ProtectionFunction.WHITELIST),
                )
            }
            notifyEnabled()
        }
    }

    fun onOnboardingShown() {
        trackEvent("whitelist_onboarding")
    }

    fun onOnboardingClosed() {
        trackEvent("whitelist_onboarding_close")
    }

    private fun notifyEnabled() {
        interactor.setEnabled(true)
        viewModelScope.launch {
            // emit suspends, hence the coroutine; with no replay, an emission made while nothing
            // collects events is lost.
            mutableEvents.emit(Unit)
        }
    }

    private fun onPurchaseResult(
        result: PurchaseResult,
    ) {
        // Only a completed purchase acts. Coming after success skips the instruction; otherwise
        // the instruction counts as a first activation unless it came from protection level.
        if (result.isPurchased) {
            if (!context.fromAfterSuccess) {
                router.showWhitelistInstruction(
                    isFirstActivation = !context.fromProtectionLevel,
                    source = "purchase",
                    openProtectionLevel = context.fromProtectionLevel && protectionLevelInteractor.getChildLocation(
                        childrenUtils.getName()
                    ).value.disabledFunctions.contains(ProtectionFunction.WHITELIST),
                )
            }
            notifyEnabled()
        }
    }

    private fun trackEvent(
        name: String,
    ) {
        // has_subscription needs the app to be both bought and premium, and both trailing flags
        // are true for every event.
        tracker.track(name, mapOf("from" to context.from, "has_subscription" to (billingInteractor.billingInformation.isAppBought && billingInteractor.billingInformation.isPremium)), true, true)
    }
}
