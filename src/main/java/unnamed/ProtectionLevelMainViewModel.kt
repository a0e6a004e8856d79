/*
 * Backs a child's protection-level dashboard. It seeds a saved State and the first screen state
 * from the current value of the child's protection-level flow, then keeps both updated by
 * collecting that flow in init. UI events go through onEvent. Function clicks look up a
 * ProtectionFunction by index in the saved lists and pass it to openFunction, which either
 * navigates directly or first shows a paywall, depending on billing flags. One-shot effects such
 * as toasts and dialog show or hide go out through actions, while the dialog flag and function
 * lists persist in State through the SavedStateHandle.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import kotlinx.parcelize.Parcelize
import unnamed.ProtectionFunction.*

class ProtectionLevelMainViewModel(
    savedStateHandle: SavedStateHandle,
    private val router: ProtectionLevelRouter,
    private val protectionLevelInteractor: ChildActions,
    private val childrenUtils: ChildRepository2,
    private val billingInteractor: BillingInteractor,
    private val mapper: ProtectionLevelMapper,
    private val protectionLevelExternalDataProvider: ChildAppUsageSource,
    private val internalInteractor: InternalProtectionLevelInteractor,
    private val analytics: ProtectionLevelAnalytics,
) : BaseViewModel() {

    // Parcelable so the SavedStateHandle can store it. The two lists are what OnTabClick and
    // OnItemClick index into.
    @Parcelize
    private data class State(
        val enabledFunctions: List<ProtectionFunction> = emptyList(),
        val disabledFunctions: List<ProtectionFunction> = emptyList(),
        val isOpenedPreciseLocationDialog: Boolean = false,
    ) : Parcelable

    // Defaults read the flow's current value, so the lists start empty when no protection level is
    // known yet. The flag always starts false.
    private var state by savedStateHandle.state(
        State(
            enabledFunctions = protectionLevelInteractor.getChildLocation(resolveChildId()).value?.enabledFunctions.orEmpty(),
            disabledFunctions = protectionLevelInteractor.getChildLocation(resolveChildId()).value?.disabledFunctions.orEmpty(),
        )
    )

    val actions: ViewActionEmitter by viewActions()

    // Falls back to a default ProtectionLevelMainState when the flow has no value yet. In that
    // case the screen stays at defaults until the collector receives a non-null level.
    val viewState: ViewStateHolder<ProtectionLevelMainState> by viewState(
        savedStateHandle,
        protectionLevelInteractor.getChildLocation(resolveChildId()).value?.let {
            mapper.createScreenState(it, billingInteractor.getFilteredBillingInformation())
        } ?: ProtectionLevelMainState()
    )

    val onEvent: (UiEvent) -> Unit by eventHandler { event ->
        when (event) {
            is UiEvent.OnSystemBackClick, is UiEvent.OnBackClick -> {
                // Only the system back key closes an open precise-location dialog. The on-screen
                // back button always leaves the dashboard, even with the dialog open.
                if (event is UiEvent.OnSystemBackClick && state.isOpenedPreciseLocationDialog) {
                    actions.emit(ProtectionLevelMainAction.HidePreciseLocationDialog)
                } else {
                    analytics.trackChildDashboardClose()
                    // Pairs with markStarted in init, so every exit path through back reports the
                    // dashboard as stopped before navigating away.
                    internalInteractor.markStopped()
                    router.navigateBack()
                }
            }
            is UiEvent.OnLevelClick -> {
                // With no disabled functions there is nothing to scroll to, so the click does
                // nothing.
                if (state.disabledFunctions.isNotEmpty()) {
                    actions.emit(ProtectionLevelMainAction.ScrollToDisabledFunctions)
                }
            }
            is UiEvent.OnTabClick -> {
                protectionLevelInteractor.showChild(resolveChildId())
                // event.index must lie within disabledFunctions, or the list access throws
                // IndexOutOfBoundsException.
                state.disabledFunctions[event.index].also { function ->
                    analytics.trackDashboardFunctionOpen(function, true)
                    openFunction(type = function, isEnabled = true)
                }
            }
            is UiEvent.OnItemClick -> {
                // Indexes enabledFunctions instead, with the same range requirement, and opens the
                // function with isEnabled false.
                state.enabledFunctions[event.index].also { function ->
                    analytics.trackDashboardFunctionOpen(function, false)
                    openFunction(type = function, isEnabled = false)
                }
            }
            is UiEvent.OnMessageBoxClose -> {
                // Only hides the message box; showMessageBox is set to true in the
                // PRECISE_LOCATION paywall callback of openFunction.
                viewState.value = viewState.value.copy(showMessageBox = false)
                analytics.trackIncreaseToastClose()
            }
            is UiEvent.OnPreciseLocationDialogDismiss -> {
                analytics.trackExactLocationAlwaysActiveClose()
                // The flag is cleared so a later system back leaves the screen instead of emitting
                // another hide.
                state = state.copy(isOpenedPreciseLocationDialog = false)
                actions.emit(ProtectionLevelMainAction.HidePreciseLocationDialog)
            }
            is UiEvent.OnPreciseLocationDialogClick -> {
                state = state.copy(isOpenedPreciseLocationDialog = false)
                actions.emit(ProtectionLevelMainAction.HidePreciseLocationDialog)
            }
            // The engaging-success screen's events (UiEvent.2.kt, merged in) are not sent here.
            else -> Unit
        }
    }

    // Keeps the saved state and the screen in sync with the child's protection level.
    private inner class ProtectionLevelStateCollector : FlowCollector<ProtectionLevel?> {
        override suspend fun emit(value: ProtectionLevel?) {
            // A null level is ignored, leaving the previous lists and screen untouched.
            if (value == null) return
            state = state.copy(
                enabledFunctions = value.enabledFunctions,
                disabledFunctions = value.disabledFunctions,
            )

            // These four reads feed only createEnabledItems; the level info and disabled items
            // don't use them.
            val childStatus = protectionLevelExternalDataProvider.getChildUsageMinutes(resolveChildId())
            val usageMinutes = protectionLevelExternalDataProvider.getTotalUsageMinutes()
            val hasUsageStatsPermission = protectionLevelExternalDataProvider.hasPermission()
            val hasAppUsage = protectionLevelExternalDataProvider.hasUsage(resolveChildId())

            // copy keeps fields this collector doesn't set, such as showMessageBox. The first card
            // animates only while value.wasInteractionWithDisabledFunctions is false.
            viewState.value = (
                viewState.value.copy(
                    protectionLevelViewState = mapper.createLevelInfo(
                        value,
                        billingInteractor.getFilteredBillingInformation(),
                        childrenUtils.getChild(),
                    ),
                    enabledFunctions = mapper.createEnabledItems(
                        value,
                        childStatus,
                        usageMinutes,
                        hasUsageStatsPermission,
                        hasAppUsage,
                    ),
                    disabledFunctions = mapper.createDisabledItems(value),
                    shouldAnimateFirstCard = !value.wasInteractionWithDisabledFunctions,
                )
            )
        }
    }

    // Every per-child lookup in this class uses this value as the child id.
    private fun resolveChildId(): String {
        return childrenUtils.getName()
    }

    // isAppBought gates ROUTES, PRECISE_LOCATION and TIME_IN_APPS, and isPremiumBought gates
    // BLOCK_APPS, WHITELIST and BLOCK_SITES. The other functions navigate with no billing check.
    // When a gate fails, a paywall is shown with a source string and the navigation runs in its
    // callback. For example, ROUTES without a purchase shows showPaywallSecond, and the callback
    // then calls markStopped and finishWithPaywallDisabled.
    private fun openFunction(type: ProtectionFunction, isEnabled: Boolean) {
        when (type) {
            CHILD_PROFILE -> {
                router.showMainPaywall()
            }
            SOUND_AROUND -> {
                router.openDisabledState(isEnabled)
            }
            ROUTES -> {
                if (!billingInteractor.getFilteredBillingInformation().isAppBought()) {
                    router.showPaywallSecond("child_dashboard_routes_unused") {
                        // markStopped runs before finishing, as on the back path, because this
                        // route leaves the dashboard.
                        internalInteractor.markStopped()
                        router.finishWithPaywallDisabled(isEnabled)
                    }
                } else {
                    internalInteractor.markStopped()
                    router.finishWithPaywallDisabled(isEnabled)
                }
            }
            PRECISE_LOCATION -> {
                if (!billingInteractor.getFilteredBillingInformation().isAppBought()) {
                    router.showPaywallSecond("child_dashboard_exact_location_unused") {
                        // Unlike the other gated functions, the callback here doesn't open the
                        // function. It shows the message box and a toast instead, and
                        // OnMessageBoxClose hides the box again.
                        viewState.value = viewState.value.copy(showMessageBox = true)
                        actions.emit(ProtectionLevelMainAction.ShowToast)

                        analytics.trackIncreaseToastShow()
                    }
                } else {
                    // Recording the open dialog in saved state lets system back close it instead
                    // of leaving the screen.
                    state = state.copy(isOpenedPreciseLocationDialog = true)
                    analytics.trackExactLocationAlwaysActive()
                    actions.emit(ProtectionLevelMainAction.ShowPreciseLocationDialog)
                }
            }
            PLACES -> {
                router.openPaywallDisabled(isEnabled)
            }
            TIME_IN_APPS -> {
                if (!billingInteractor.getFilteredBillingInformation().isAppBought()) {
                    router.showPaywallSecond("child_dashboard_app_stat_unused") {
                        router.openPaywallForState(isDisabled = isEnabled, isFromTimeInApps = true)
                    }
                } else {
                    router.openPaywallForState(isDisabled = isEnabled, isFromTimeInApps = true)
                }
            }
            BLOCK_APPS -> {
                if (!billingInteractor.getFilteredBillingInformation().isPremiumBought) {
                    router.showPaywallFirst("child_dashboard_app_block_unused") {
                        router.openPaywallForState(isDisabled = isEnabled, isFromTimeInApps = false)
                    }
                } else {
                    router.openPaywallForState(isDisabled = isEnabled, isFromTimeInApps = false)
                }
            }
            ProtectionFunction.WHITELIST -> {
                if (!billingInteractor.getFilteredBillingInformation().isPremiumBought) {
                    router.showPaywallFirst("child_dashboard_whitelist_unused") {
                        // The first argument is true only on the paywall path and false when
                        // premium is already bought.
                        router.openStateWithPurchase(true, isEnabled)
                    }
                } else {
                    router.openStateWithPurchase(false, isEnabled)
                }
            }
            CHAT -> {
                router.openMainScreenDisabled(isEnabled)
            }
            EMERGENCY_CONTACTS -> {
                router.openDisabledScreen(isEnabled)
            }
            BLOCK_SITES -> {
                if (!billingInteractor.getFilteredBillingInformation().isPremiumBought) {
                    router.showPaywallFirst("child_dashboard_adult_websites_block_unused") {
                        internalInteractor.markStopped()
                        router.finishWithDisabled(isEnabled)
                    }
                } else {
                    internalInteractor.markStopped()
                    // Same order as the paywall callback above, so BLOCK_SITES finishes
                    // identically whether or not a paywall was shown.
                    router.finishWithDisabled(isEnabled)
                }
            }
        }
    }

    init {
        // Marks the dashboard started; the back path and the ROUTES and BLOCK_SITES finishes call
        // markStopped.
        internalInteractor.markStarted()
        analytics.trackChildDashboardShow()
        viewModelScope.launch {
            // Collection lives as long as viewModelScope. Each emitted level rewrites both the
            // saved lists and the view state.
            protectionLevelInteractor.getChildLocation(resolveChildId()).collect(ProtectionLevelStateCollector())
        }
        viewModelScope.launch {
            // Runs in its own coroutine, so this check neither waits for nor delays the collection
            // above.
            if (internalInteractor.shouldNotifyRemoved(resolveChildId())) {
                actions.emit(ProtectionLevelMainAction.ShowChildDeletedToast)
            }
        }
    }
}
