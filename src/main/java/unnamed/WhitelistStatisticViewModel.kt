/*
 * Backs the whitelist statistics screen with a state flow that starts from the interactor's toggle
 * and counters and is then kept current by collecting its statistics. The shown and close events
 * log the current counts. The toggle plays or stops the interactor and refreshes state. Upgrade
 * records feature use before closing and possibly opening a referral screen. Stopping the screen,
 * and switching the toggle on, both route to the whitelist instruction.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker

internal class WhitelistStatisticViewModel(
    private val context: UpgradeAfterSuccessParcelable,
    private val interactor: ToggleState,
    private val router: WhitelistStatisticRouter,
    private val tracker: AnalyticsTracker,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val referralStarter: ReferralStarter,
    private val protectionLevelInteractor: ChildActions,
    private val childrenUtils: ChildRepository2,
) : BaseViewModel(), WhitelistStatisticContract {

    override val state = MutableStateFlow(
        WhitelistStatisticState(
            isToggleOn = interactor.isPlaying(),
            incomeCallsCount = interactor.getLimit(),
            blockedCallsCount = interactor.getCount(),
        )
    )

    init {
        // The explanation opens before statistics collection starts, once for each view model
        // instance.
        // isJustBought for the model's isExplanationRequired is a guess.
        if (context.isJustBought) {
            router.openExplanation("whitelist", context.isFromProtectionLevel)
        }
        // Keeps the call counters in sync with the interactor's statistics
        viewModelScope.launch {
            interactor.getAvailable().collect { statistics ->
                state.value = state.value.copy(
                    incomeCallsCount = statistics.remaining,
                    blockedCallsCount = statistics.count,
                )
            }
        }
    }

    /**
     * Counts are read from state at call time, so they reflect the latest statistics collected.
     */
    override fun trackShown() {
        val stats = state.value
        tracker.trackMap(
            "whitelist_statistics",
            mapOf(
                "incoming_calls" to stats.incomeCallsCount,
                "blocked_calls" to stats.blockedCallsCount
            ),
            true,
            true,
        )
    }

    override fun onCloseClicked() {
        val stats = state.value
        tracker.trackMap(
            "whitelist_statistics_close",
            mapOf(
                "incoming_calls" to stats.incomeCallsCount,
                "blocked_calls" to stats.blockedCallsCount
            ),
            true,
            true,
        )
    }

    override fun onUpgradeClicked() {
        successCaseInteractor.recordFunctionUsed(PaywallFeature.WHITELIST)
        // The use is recorded before the check, so shouldShowFunction already sees it. The screen
        // closes on both branches, and the referral opens only after closing.
        if (successCaseInteractor.shouldShowFunction(PaywallFeature.WHITELIST, "whitelist")) {
            router.close()
            referralStarter.openReferralSuccess(PaywallFeature.WHITELIST, "whitelist")
        } else {
            router.close()
        }
    }

    /**
     * Runs on every stop, never as a first activation and without a jump to protection level.
     */
    override fun onStop() {
        router.showWhitelistInstruction(
            isFirstActivation = false,
            source = "whitelist_statistics",
            openProtectionLevel = false,
        )
    }

    override fun onToggleSwitched(isOn: Boolean) {
        tracker.trackMap(
            "whitelist_toggle_switch",
            mapOf(
                "state" to if (isOn) "on" else "off"
            ),
            true,
            true,
        )
        // Computed before the coroutine from the child's disabled functions. A null location value
        // or null function list gives false, and switching off always gives false.
        val openProtectionLevel = isOn && context.isFromProtectionLevel &&
                protectionLevelInteractor.getChildLocation(childrenUtils.getName())
                    .value
                    ?.disabledFunctions
                    ?.contains(ProtectionFunction.WHITELIST) == true
        viewModelScope.launch {
            // play runs first so that the counters read afterwards reflect the new toggle state.
            interactor.play(isOn)
            state.value = state.value.copy(
                isToggleOn = isOn,
                incomeCallsCount = interactor.getLimit(),
                blockedCallsCount = interactor.getCount(),
            )
            // Only switching on leads to the instruction; switching off just updates state.
            if (isOn) {
                router.showWhitelistInstruction(
                    isFirstActivation = false,
                    source = "whitelist_statistics",
                    openProtectionLevel = openProtectionLevel,
                )
            }
        }
    }
}
