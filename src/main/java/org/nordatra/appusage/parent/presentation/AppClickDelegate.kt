package org.nordatra.appusage.parent.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onEach
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.warning.AppUsageWarning
import unnamed.AppInfo
import unnamed.AppUsageRepository
import unnamed.AppUsageTracker
import unnamed.AppsUsagesRouter
import org.nordatra.billing.domain.BillingInteractor
import unnamed.CancellationItem
import unnamed.ChildAppRepository
import unnamed.LockMode
import unnamed.Logger
import unnamed.PaywallTrigger
import unnamed.PaywallsStarter
import unnamed.ResourcesProvider
import unnamed.x33

/**
 * Stateful delegate that owns click-handling, lock-mode logic and loading state.
 */
class AppClickDelegate(
    private val childId: String,
    private val billingInteractor: BillingInteractor,
    private val paywallsStarter: PaywallsStarter,
    private val analytics: AppUsageTracker,
    private val router: AppsUsagesRouter,
    private val resourcesProvider: ResourcesProvider,
    private val appsUsages: AppUsageRepository,
    private val excludes: ChildAppRepository
) {
    /**
     * Set when a collector receives a lock-selector event and cleared only by clearBusy(). While
     * it is true, lock clicks from premium users are dropped.
     */
    private var isBusy = false

    private val loadingState = MutableStateFlow(false)
    val loadingStateFlow: StateFlow<Boolean> = loadingState

    private val errorEvents = MutableSharedFlow<String>()
    val errorMessages: SharedFlow<String> = errorEvents.asSharedFlow()

    /**
     * Has no replay and no buffer. emit suspends until subscribers take the value, and a click is
     * lost if nothing collects openLockSelector at that moment.
     */
    private val lockChanges = MutableSharedFlow<Pair<CancellationItem.AppItem, Int>>()

    // Further lock clicks are ignored until clearBusy() is called.
    val openLockSelector: Flow<Pair<CancellationItem.AppItem, Int>> = lockChanges.asSharedFlow()
        .onEach { isBusy = true }

    // Opens the first accessibility warning once premium is bought.
    private fun showFirstPaidWarning(warnings: List<AppUsageWarning>, ar: String) {
        // Gated on premium, not on the app purchase checked in onAppClicked, so a purchase that
        // grants only the app shows no popup.
        if (!billingInteractor.getBillingInfo().isPremiumBought()) return
        val warning = warnings.firstOrNull { it is AppUsageWarning.AccessibilityOff } ?: return
        router.openWarningPopup(childId, warning, true, ar)
    }

    private fun openPaywallIfNeeded(
        scope: CoroutineScope,
        warnings: List<AppUsageWarning>,
        refreshStateCommand: (suspend () -> Unit)?,
        onAlreadyBought: () -> Unit,
        ar: String
    ) {
        if (!billingInteractor.getBillingInfo().isPremiumBought()) {
            paywallsStarter.openPaywall(
                PaywallTrigger.PremiumFirstOpen(
                    true,
                    "app_block_click"
                ),
                "app_stat"
            ) { result ->
                if (result.isSuccessful()) {
                    showFirstPaidWarning(warnings, ar)
                    // A null refresh command makes this launch a no-op.
                    scope.launch {
                        refreshStateCommand?.invoke()
                    }
                }
            }
        } else {
            onAlreadyBought()
        }
    }

    fun onAppClicked(
        viewModelScope: CoroutineScope,
        item: CancellationItem.AppItem,
        warnings: List<AppUsageWarning> = emptyList(),
        refreshStateCommand: (suspend () -> Unit)? = null,
        ar: String
    ) {
        analytics.trackAppCardClick(
            item.usage.appWithUsage.app,
            item.usage.state
        )
        // Only opens a paywall when the app is not bought. Otherwise the click just records
        // analytics.
        if (!billingInteractor.getBillingInfo().isAppBought()) {
            paywallsStarter.openPaywall(
                PaywallTrigger.PremiumFirstOpen(
                    false,
                    "app_stat_click"
                ),
                "app_stat"
            ) { result ->
                if (result.isSuccessful()) {
                    showFirstPaidWarning(warnings, ar)
                    viewModelScope.launch { refreshStateCommand?.invoke() }
                }
            }
        }
    }

    fun onAppLockClicked(
        viewModelScope: CoroutineScope,
        item: CancellationItem.AppItem,
        position: Int,
        warnings: List<AppUsageWarning> = emptyList(),
        refreshStateCommand: (suspend () -> Unit)? = null,
        ar: String
    ) {
        // A negative position is ignored before any billing check or paywall.
        if (position < 0) return
        // When premium is not bought, a successful purchase only shows the warning and refreshes.
        // The lock selector is not opened for that click.
        openPaywallIfNeeded(viewModelScope, warnings, refreshStateCommand, {
            if (!isBusy) {
                viewModelScope.launch {
                    lockChanges.emit(item to position)
                }
            }
        }, ar)
    }

    fun clearBusy() {
        isBusy = false
    }

    private fun logLockType(item: CancellationItem.AppItem, type: LockMode) {
        analytics.trackAppLockToggle(
            item.usage.appWithUsage.app,
            type,
            !billingInteractor.getBillingInfo().isPremiumBought()
        )
    }

    fun onLockTypeChosen(
        viewModelScope: CoroutineScope,
        item: CancellationItem.AppItem,
        type: LockMode,
        onSuccess: () -> Unit
    ) {
        logLockType(item, type)
        launchWithLoading(viewModelScope) {
            val isLockWithPhone = item.usage.appWithUsage.isExcludedFromPhoneBlock
            val isAlwaysBlocked = item.usage.appWithUsage.isBlocked
            val currentApp = item.usage.appWithUsage.app

            // Both changes start concurrently. ALWAYS_BLOCKED is blocked and not excluded,
            // LOCK_WITH_PHONE is unblocked and not excluded, and ALWAYS_ALLOWED is unblocked and
            // excluded.
            val (result1, result2) = when (type) {
                LockMode.ALWAYS_BLOCKED -> {
                    block(this, currentApp, isAlwaysBlocked) to removeFromExcludes(this, currentApp, isLockWithPhone)
                }
                LockMode.LOCK_WITH_PHONE -> {
                    unblock(this, currentApp, isAlwaysBlocked) to removeFromExcludes(this, currentApp, isLockWithPhone)
                }
                LockMode.ALWAYS_ALLOWED -> {
                    unblock(this, currentApp, isAlwaysBlocked) to exclude(this, currentApp, isLockWithPhone)
                }
            }
            // Both results are awaited, and success needs both, so a false from one still waits
            // for the other to finish.
            val isSuccess1 = result1.await()
            val isSuccess2 = result2.await()
            Logger.tag("AppClickDelegate").log("isSuccess1 = $isSuccess1, isSuccess2 = $isSuccess2")
            val isSuccess = isSuccess1 && isSuccess2
            // onSuccess runs inside the launched coroutine, before loading is reset to false.
            if (isSuccess) { onSuccess() }
            isSuccess
        }
    }

    private fun launchWithLoading(
        scope: CoroutineScope,
        action: suspend CoroutineScope.() -> Boolean
    ): Job {
        return scope.launch {
            loadingState.emit(true)
            val isSuccess = action()
            if (!isSuccess) {
                // errorEvents has no replay, so the message reaches only subscribers present at
                // emit time.
                errorEvents.emit(resourcesProvider.getString(R.string.statistics_failed_to_change_app_status))
            }
            loadingState.emit(false)
        }
    }

    /**
     * Returns true without a repository call when the app is already excluded, so repeating the
     * same choice does no repository work. The other three helpers follow the same rule for their
     * own target state.
     */
    private fun exclude(scope: CoroutineScope, app: AppInfo, isNowExcluded: Boolean): Deferred<Boolean> =
        scope.async(x33.b()) {
            if (isNowExcluded) true else {
                Logger.tag("AppClickDelegate").log("exclude: ${app.name}")
                excludes.addToExcludes(childId, app)
            }
        }

    private fun block(scope: CoroutineScope, app: AppInfo, isNowBlocked: Boolean): Deferred<Boolean> =
        scope.async(x33.b()) {
            if (isNowBlocked) true else {
                Logger.tag("AppClickDelegate").log("block: ${app.name}")
                appsUsages.blockApp(childId, app)
            }
        }

    private fun unblock(scope: CoroutineScope, app: AppInfo, isNowBlocked: Boolean): Deferred<Boolean> =
        scope.async(x33.b()) {
            if (!isNowBlocked) true else {
                Logger.tag("AppClickDelegate").log("unblock: ${app.name}")
                appsUsages.unblockApp(childId, app)
            }
        }

    private fun removeFromExcludes(scope: CoroutineScope, app: AppInfo, isNowExcluded: Boolean): Deferred<Boolean> =
        scope.async(x33.b()) {
            if (!isNowExcluded) true else {
                Logger.tag("AppClickDelegate").log("removeFromExcludes: ${app.name}")
                excludes.removeFromExcludes(childId, app)
            }
        }
}
