/*
 * Backs the anti-removal screen: it seeds a state flow from config and the child-feature
 * interactor, then refines it in a coroutine and keeps the deletion-attempt count live through
 * CountCollector. Construction has side effects: it may route to onboarding or instructions, and
 * it always sends an open event. Toggling goes through one of two backends, chosen by whether the
 * MDM provider is enabled, and a paywall gates switching on when ban deletion is unavailable.
 * Every event reports the child's platform, and for iOS children missing permissions it also sends
 * child_permissions=false.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AntiRemovalStatisticViewModel(
    private val router: ScreenRouter,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val referralStarter: ReferralStarter,
    private val interactor: ChildFeatureControl,
    config: AppConfig,
    private val tracker: AnalyticsTracker,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val childrenUtils: ChildrenUtils,
) : ViewModel() {

    /**
     * Internal and mutable so CountCollector can write counts into it, while the UI reads
     * stateFlow. Starting values are read synchronously, and isEnable may be replaced moments
     * later by the init coroutine.
     */
    internal val state = MutableStateFlow(
        AntiRemovalStatisticState(
            isStatisticEnabled = config.isStatisticEnabled(),
            isEnable = interactor.isEnabled(),
            count = interactor.deletionTriedCount(),
            needShowNew = !mdmFeatureProvider.isEnabled(),
        )
    )
    val stateFlow: StateFlow<AntiRemovalStatisticState> = state.asStateFlow()

    init {
        // Both checks run on every construction, so re-creating the view model can open these
        // screens again.
        if (!interactor.isOnboardingShown()) {
            router.openOnboarding()
        }
        if (childrenUtils.selectedChild().isIOS && interactor.isChildPermissionsMissing()) {
            router.openInstructions("ban_deletion")
        }
        val params = buildMap {
            put(
                "selected_child_device",
                if (childrenUtils.selectedChild().isAndroid) "android" else "ios"
            )
            // deletion_tried is only sent for Android children, so an iOS child gets no count key.
            if (childrenUtils.selectedChild().isAndroid) {
                put(
                    "deletion_tried",
                    interactor.deletionTriedCount()
                )
            }
            if (childrenUtils.selectedChild().isIOS && interactor.isChildPermissionsMissing()) {
                put(
                    "child_permissions",
                    false
                )
            }
        }
        tracker.track(
            eventName = "menu_ban_deletion",
            params = params,
            adjust = true,
            firebase = true,
        )
        viewModelScope.launch {
            // With MDM active the enabled flag is read for the selected child; otherwise the same
            // source as the constructor is read again.
            val isEnable = if (!mdmFeatureProvider.isEnabled()) {
                interactor.isEnabled()
            } else {
                val childId = childrenUtils.selectedChild().childId
                interactor.isMdmEnabled(childId)
            }
            state.value = state.value.copy(isEnable = isEnable)
            // Collection starts only after isEnable is written, and each emitted count overwrites
            // count in state.
            interactor
                .observeDeletionTriedCount()
                .collect(CountCollector(this@AntiRemovalStatisticViewModel))
        }
    }

    fun onCloseClick() {
        // Usage is recorded whenever the feature is on at close, even when no referral screen
        // follows.
        if (state.value.isEnable) {
            successCaseInteractor.recordFunctionUsed(PaywallFeature.ANTI_REMOVAL)
        }
        if (state.value.isEnable && successCaseInteractor.shouldShowFunction(
            PaywallFeature.ANTI_REMOVAL,
            "ban_deletion"
        )
        ) {
            // Both branches close the screen, and the referral screen opens only after closing.
            router.close()
            referralStarter.openReferralSuccess(
                PaywallFeature.ANTI_REMOVAL, "ban_deletion"
            )
        } else {
            router.close()
        }
    }

    fun onInstructionsClick() {
        val params = buildMap {
            put(
                "selected_child_device",
                if (childrenUtils.selectedChild().isAndroid) "android" else "ios"
            )
            if (childrenUtils.selectedChild().isIOS && interactor.isChildPermissionsMissing()) {
                put(
                    "child_permissions",
                    false
                )
            }
        }
        tracker.track(
            eventName = "menu_ban_deletion_instructions_clicked",
            params = params,
            adjust = true,
            firebase = true,
        )
        router.openInstructions("ban_deletion")
    }

    fun onBanDeletionToggled(isEnable: Boolean) {
        // Ignores echoes of the current value, so no event or backend call fires for them.
        if (state.value.isEnable == isEnable) {
            return
        }
        val params = buildMap {
            put(
                "selected_child_device",
                if (childrenUtils.selectedChild().isAndroid) "android" else "ios"
            )
            put(
                "state",
                if (isEnable) "on" else "off"
            )
            put(
                "ban_deletion_is_available",
                if (interactor.isBanDeletionAvailable()) "true" else "false"
            )
            if (childrenUtils.selectedChild().isIOS && interactor.isChildPermissionsMissing()) {
                put(
                    "child_permissions",
                    false
                )
            }
        }
        tracker.track(
            eventName = "ban_deletion_toggle_switch",
            params = params,
            adjust = true,
            firebase = true,
        )
        // Optimistic update: the switch shows the request at once, and the branches below may set
        // it back.
        state.value = state.value.copy(isEnable = isEnable)

        if (mdmFeatureProvider.isEnabled()) {
            if (interactor.isChildPermissionsMissing()) {
                router.openInstructions("ban_deletion")
                // Example: an MDM user flips the switch on without child permissions, so
                // instructions open and the switch returns to off.
                state.value = state.value.copy(isEnable = false)
            } else {
                if (isEnable && !interactor.isBanDeletionAvailable()) {
                    // Switching on without availability waits for the paywall result: a premium
                    // user gets the feature enabled, and otherwise the switch goes back to off.
                    router.openPaywall { user ->
                        val isPremium = user.isPremium()
                        if (isPremium) {
                            setEnableMdm(true)
                        }
                        state.value = state.value.copy(isEnable = isPremium)
                    }
                } else {
                    // Reached when switching off, or when switching on while ban deletion is
                    // already available.
                    setEnableMdm(isEnable)
                }
            }
        } else {
            // Same paywall gate as the MDM branch, but enabling goes through setEnable, which may
            // open instructions afterwards.
            if (isEnable && !interactor.isBanDeletionAvailable()) {
                router.openPaywall { user ->
                    val isPremium = user.isPremium()
                    if (isPremium) {
                        setEnable(true)
                    }
                    state.value = state.value.copy(isEnable = isPremium)
                }
            } else {
                setEnable(isEnable)
            }
        }
    }

    fun onStatisticClosed() {
        // Unlike the init path, closing the statistic only sends an event and does no routing.
        val params = buildMap {
            put(
                "selected_child_device",
                if (childrenUtils.selectedChild().isAndroid) "android" else "ios"
            )
            if (childrenUtils.selectedChild().isAndroid) {
                put(
                    "deletion_tried",
                    interactor.deletionTriedCount()
                )
            }
            if (childrenUtils.selectedChild().isIOS && interactor.isChildPermissionsMissing()) {
                put(
                    "child_permissions",
                    false
                )
            }
        }
        tracker.track(
            eventName = "menu_ban_deletion_close",
            params = params,
            adjust = true,
            firebase = true,
        )
    }

    private fun setEnable(isEnable: Boolean) {
        // Runs with EnableErrorHandler, so an exception from setEnabled ends the coroutine quietly
        // and state keeps its current value.
        viewModelScope.launch(EnableErrorHandler(CoroutineExceptionHandler)) {
            val pass = interactor.setEnabled(isEnable)
            // Instructions open only when enabling and the interactor returns true, so switching
            // off never routes.
            if (isEnable && pass) {
                router.openInstructions("ban_deletion")
            }
        }
    }

    private fun setEnableMdm(isEnable: Boolean) {
        // Uses the child selected at call time, and EnableMdmErrorHandler drops any exception.
        viewModelScope.launch(EnableMdmErrorHandler(CoroutineExceptionHandler)) {
            interactor.setMdmEnabled(
                childId = childrenUtils.selectedChild().childId,
                isEnable = isEnable
            )
        }
    }
}
