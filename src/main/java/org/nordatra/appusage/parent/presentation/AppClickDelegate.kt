/*
 * Handles taps on an app card and its lock control for one child's usage list: it logs analytics,
 * checks billing and may open a paywall, then turns a chosen lock mode into block/unblock and
 * exclude/remove-exclude calls on two repositories. Lock clicks from premium users are emitted on
 * lockChanges, and collecting openLockSelector sets isBusy, so later lock clicks are dropped until
 * clearBusy is called. onLockTypeChosen runs both repository changes concurrently on the IO
 * dispatcher inside launchWithLoading. That wrapper toggles loadingStateFlow around the work and
 * emits a localized error message if either change fails. Every coroutine is launched in a scope
 * the caller passes in.
 */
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
import unnamed.App
import unnamed.AppUsageRepository
import unnamed.AppUsageTracker
import unnamed.AppsUsagesRouter
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import kotlinx.coroutines.Dispatchers
import unnamed.ChildAppRepository
import unnamed.LockMode
import unnamed.Logger
import unnamed.PaywallTrigger
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.base.resourceProvider.ResourcesProvider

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
     * Set only when an event actually passes through the openLockSelector collector, not at emit
     * time, so it stays false while nothing collects that flow.
     */
    private var isBusy = false

    private val loadingState = MutableStateFlow(false)
    val loadingStateFlow: StateFlow<Boolean> = loadingState

    private val errorEvents = MutableSharedFlow<String>()
    val errorMessages: SharedFlow<String> = errorEvents.asSharedFlow()

    /**
     * No replay and no extra buffer: emit suspends until every current collector has taken the
     * pair, and a pair emitted with no collector is lost.
     */
    private val lockChanges = MutableSharedFlow<Pair<UsagesItem.App, Int>>()

    // Further lock clicks are ignored until clearBusy() is called.
    val openLockSelector: Flow<Pair<UsagesItem.App, Int>> = lockChanges.asSharedFlow()
        .onEach { isBusy = true }

    // Opens the first accessibility warning once premium is bought.
    private fun showFirstPaidWarning(warnings: List<AppUsageWarning>, ar: String) {
        // Without premium this returns silently, so no warning popup is shown.
        if (!billingInteractor.filteredBillingInformation.isPremiumBought()) return
        // Only an AccessibilityOff warning can open the popup; other warning kinds in the list are
        // ignored.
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
        // A paywall that is closed without success does nothing, and onAlreadyBought is not called
        // for it.
        if (!billingInteractor.filteredBillingInformation.isPremiumBought()) {
            paywallsStarter.open(
                PaywallTrigger.PremiumFirstOpen(
                    true,
                    "app_block_click"
                ),
                "app_stat"
            ) { result ->
                if (result.isSuccessful) {
                    showFirstPaidWarning(warnings, ar)
                    // The refresh command is a suspend function, so it must run in a launched
                    // coroutine inside the paywall callback.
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
        item: UsagesItem.App,
        warnings: List<AppUsageWarning> = emptyList(),
        refreshStateCommand: (suspend () -> Unit)? = null,
        ar: String
    ) {
        // Tracked on every click, before and regardless of the billing outcome.
        analytics.trackAppCardClick(
            item.state.androidApp.app,
            item.state.isHidden
        )
        // This checks isAppBought rather than isPremiumBought; when it is already bought, the
        // click has no further effect here.
        if (!billingInteractor.filteredBillingInformation.isAppBought()) {
            paywallsStarter.open(
                PaywallTrigger.PremiumFirstOpen(
                    false,
                    "app_stat_click"
                ),
                "app_stat"
            ) { result ->
                if (result.isSuccessful) {
                    showFirstPaidWarning(warnings, ar)
                    viewModelScope.launch { refreshStateCommand?.invoke() }
                }
            }
        }
    }

    fun onAppLockClicked(
        viewModelScope: CoroutineScope,
        item: UsagesItem.App,
        position: Int,
        warnings: List<AppUsageWarning> = emptyList(),
        refreshStateCommand: (suspend () -> Unit)? = null,
        ar: String
    ) {
        // A negative position is dropped before any billing check, paywall or emit.
        if (position < 0) return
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

    /**
     * The last argument is true when premium has not been bought.
     */
    private fun logLockType(item: UsagesItem.App, type: LockMode) {
        analytics.trackAppLockToggle(
            item.state.androidApp.app,
            type,
            !billingInteractor.filteredBillingInformation.isPremiumBought()
        )
    }

    fun onLockTypeChosen(
        viewModelScope: CoroutineScope,
        item: UsagesItem.App,
        type: LockMode,
        onSuccess: () -> Unit
    ) {
        logLockType(item, type)
        launchWithLoading(viewModelScope) {
            // This value is passed to the exclude helpers as the app's current excluded state.
            val isLockWithPhone = item.state.androidApp.isExcludedFromPhoneBlock
            val isAlwaysBlocked = item.state.androidApp.isBlocked
            val currentApp = item.state.androidApp.app

            // Target states are: ALWAYS_BLOCKED means blocked and not excluded; LOCK_WITH_PHONE
            // means unblocked and not excluded; ALWAYS_ALLOWED means unblocked and excluded. For
            // example, a blocked, non-excluded app set to ALWAYS_ALLOWED gets unblockApp and
            // addApp calls.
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
            // Both async tasks have already started, so awaiting them in order only collects the
            // two results. The second change still runs even when the first one fails.
            val isSuccess1 = result1.await()
            val isSuccess2 = result2.await()
            Logger.tag("AppClickDelegate").log("isSuccess1 = $isSuccess1, isSuccess2 = $isSuccess2")
            val isSuccess = isSuccess1 && isSuccess2
            // onSuccess runs inside the coroutine, before the loading state is cleared.
            if (isSuccess) { onSuccess() }
            isSuccess
        }
    }

    private fun launchWithLoading(
        scope: CoroutineScope,
        action: suspend CoroutineScope.() -> Boolean
    ): Job {
        // The order is: loading true, then the action, then the error message on failure, then
        // loading false. Because errorEvents.emit suspends until its collectors receive the
        // message, the loading state stays true until that happens.
        return scope.launch {
            loadingState.emit(true)
            val isSuccess = action()
            if (!isSuccess) {
                errorEvents.emit(resourcesProvider.getString(R.string.statistics_failed_to_change_app_status))
            }
            loadingState.emit(false)
        }
    }

    /**
     * Returns true without a repository call when the app is already excluded; otherwise it
     * returns the result of addApp.
     */
    private fun exclude(scope: CoroutineScope, app: App, isNowExcluded: Boolean): Deferred<Boolean> =
        scope.async(Dispatchers.IO) {
            if (isNowExcluded) true else {
                Logger.tag("AppClickDelegate").log("exclude: ${app.name}")
                excludes.addApp(childId, app)
            }
        }

    private fun block(scope: CoroutineScope, app: App, isNowBlocked: Boolean): Deferred<Boolean> =
        scope.async(Dispatchers.IO) {
            // An app that is already blocked counts as success without calling blockApp.
            if (isNowBlocked) true else {
                Logger.tag("AppClickDelegate").log("block: ${app.name}")
                appsUsages.blockApp(childId, app)
            }
        }

    private fun unblock(scope: CoroutineScope, app: App, isNowBlocked: Boolean): Deferred<Boolean> =
        scope.async(Dispatchers.IO) {
            // An app that is not blocked counts as success without calling unblockApp.
            if (!isNowBlocked) true else {
                Logger.tag("AppClickDelegate").log("unblock: ${app.name}")
                appsUsages.unblockApp(childId, app)
            }
        }

    private fun removeFromExcludes(scope: CoroutineScope, app: App, isNowExcluded: Boolean): Deferred<Boolean> =
        scope.async(Dispatchers.IO) {
            // An app that is not excluded counts as success without calling removeApp.
            if (!isNowExcluded) true else {
                Logger.tag("AppClickDelegate").log("removeFromExcludes: ${app.name}")
                excludes.removeApp(childId, app)
            }
        }
}
