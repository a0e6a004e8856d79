package unnamed

import android.annotation.SuppressLint
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child

/**
 * Parent-side implementation of the "call whitelist" feature.
 * Handles enabling/disabling whitelisting, syncing state with the backend,
 * observing children and billing changes, and emitting call counts.
 */
class WhitelistParentInteractorImpl(
    private val prefs: WhitelistLifetimePrefs,
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val userSettingsSender: UserSettingsSender,
    private val billingInteractor: SubscriptionManager,
    private val api: WhitelistApi,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val protectionLevelInteractor: ChildActions,
) : ToggleParentFeatureInteractor, WhitelistParentInteractor {

    /** Coroutine scope used for local state updates and API calls. */
    private val scope: CoroutineScope = CoroutineScope(x33.b() + SupervisorJob())

    /** Whether whitelist is enabled for the currently selected child. */
    private val whitelistEnabled: AtomicBoolean = AtomicBoolean(false)

    /** Whether the feature can be used; initialized from billing and refreshed from the backend. */
    private val appBought: AtomicBoolean = AtomicBoolean(billingInteractor.getFilteredBillingInformation().isAppBought())

    /** Latest call counters received from the API. */
    private val callsCountRef = AtomicReference<SettingsItem?>(null)

    /** Last handled child id, -1 until a child is known. */
    private val lastChildId: AtomicInteger = AtomicInteger(-1)

    /** Coroutine exception handler that forwards errors to CrashReporter. */
    private val errorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        CrashReporter.report(exception)
    }

    /** Current active state-update job; canceled on each new update request. */
    private var updateJob: Job? = null

    /**
     * Once the children list contains an Android child:
     * - loads local enabled state
     * - starts children observation
     * - starts billing observation
     */
    @SuppressLint("CheckResult")
    override fun start() {
        childrenInteractor
            .getChildrenList()
            .o0(ok.a())
            .N { list -> testAndroidChildren(list) }
            .P()
            .H(
                {
                    // The stored value is loaded before observation starts. The first remote sync
                    // from onChildrenNext then overwrites it.
                    whitelistEnabled.set(prefs.isEnabled2())
                    observeChildren()
                    observeBilling()
                },
                { _ -> },
            )
    }

    /** Indicates whether whitelist was ever turned on. */
    override fun isAvailable(): Boolean = prefs.getWasTurnedOn2()

    /** Emits the call counters of the current child each time the children list changes. */
    override fun callsCountFlow(): Flow<SettingsItem> = callbackFlow {
        val disposable = childrenInteractor
            .getChildrenList()
            .o0(pya.c())
            .H0(
                { _ ->
                    childrenUtils
                        .getChild()
                        .childId
                        ?.toIntOrNull()
                        ?.let { childId ->
                            try {
                                // runBlocking blocks the subscriber thread until the API answers.
                                // A failed fetch is swallowed, so that list emission sends nothing
                                // to the flow.
                                val calls = runBlocking {
                                    api.getCallsByParent(childId).unwrapResult()
                                }
                                callsCountRef.set(calls)
                                // This can block the callback while the channel buffer is full.
                                trySendBlocking(calls)
                            } catch (_: Exception) {
                            }
                        }
                },
                { },
            )

        // The list subscription lives only as long as the flow is collected.
        awaitClose {
            disposable.dispose()
        }
    }

    /**
     * Returns 0 until the first counters arrive.
     */
    override fun getCount(): Int = callsCountRef.get()?.count ?: 0

    /** Launches [setWhitelistEnabled] in the background scope. */
    override fun setWhitelistEnabledAsync(m: Boolean) {
        // Uncaught failures go to errorHandler. SupervisorJob keeps the scope usable for later
        // launches.
        scope.launch(errorHandler) {
            setWhitelistEnabled(m)
        }
    }

    /**
     * Main state mutation method:
     * - skips when the state is unchanged, or when enabling without an active child
     * - updates local storage and the child's protection level
     * - sends the new state to the backend
     * - reports errors via CrashReporter
     */
    override suspend fun setWhitelistEnabled(m: Boolean) {
        withContext(x33.b()) {
            if (whitelistEnabled.get() == m) return@withContext
            // Only enabling requires an active child. Disabling is still allowed when none is
            // active.
            if (!childrenUtils.isActive() && m) return@withContext

            childrenUtils
                .getChild()
                .childId
                ?.let { childId ->
                    whitelistEnabled.set(m)
                    prefs.setEnabled(m)
                    protectionLevelInteractor.lockChild(childId)

                    // Once set, this flag is never cleared here, so isAvailable stays true after a
                    // later disable.
                    if (m && !prefs.getWasTurnedOn2()) {
                        prefs.setWasTurnedOn(true)
                    }

                    // A backend failure does not roll back the local flag, prefs or protection
                    // level.
                    try {
                        api
                            .setState(
                                childId = childId.toInt(),
                                state = m,
                            ).unwrapResult()
                    } catch (exception: Exception) {
                        CrashReporter.report(exception)
                    }
                }
        }
    }

    /** Whether the whitelist feature is paid for, either by a billing feature or by premium. */
    override fun isPremium3(): Boolean = anyBillingHasWhitelist() || hasWhitelistFeature() || upgradeToPremiumInteractor.isAvailable() && billingInteractor.getFilteredBillingInformation().isPremium()

    /** Whether whitelist is enabled for the current child. */
    override fun isTrial(): Boolean = whitelistEnabled.get()

    /** Whether the current child is on Android and the whitelist feature is paid for. */
    override fun isLoading(): Boolean = (childrenUtils.getChild().isAndroid() && isPremium3())

    /**
     * Returns 0 until the first counters arrive.
     */
    override fun getRemaining(): Int = callsCountRef.get()?.remaining ?: 0

    /**
     * Subscribes to children list and triggers enabled/count refresh for currently active child.
     */
    @SuppressLint("CheckResult")
    private fun observeChildren() {
        childrenInteractor
            .getChildrenList()
            .o0(pya.c())
            .H0(
                { list -> onChildrenNext(list) },
                { e -> onChildrenError(e) },
            )
    }

    /**
     * On child-list emission, selects active Android child, deduplicates by id and sends immediate state refresh.
     */
    private fun onChildrenNext(list: List<Child>) {
        // A non-Android child, or an id that is missing or non-numeric, leaves lastChildId
        // unchanged and starts no sync.
        childrenUtils
            .getChild()
            .takeIf { i -> i.isAndroid() }
            ?.childId
            ?.toIntOrNull()
            ?.let { childId ->
                if (lastChildId.getAndSet(childId) == childId) return
                // A null delay means the first attempt runs immediately.
                updateState(childId, null)
            }
    }

    /** Ignores child list subscription errors. */
    private fun onChildrenError(e: Throwable) {
    }

    /**
     * Returns false for an empty list.
     */
    private fun testAndroidChildren(list: List<Child>): Boolean = list.any { i -> i.isAndroid() }

    /** Checks whether active billing currently grants the phone whitelist feature key. */
    private fun hasWhitelistFeature(): Boolean {
        val information = billingInteractor.getFilteredBillingInformation()
        // The features of an inactive app are ignored.
        return if (information.isAppActive()) {
            information.getAvailableFeatures().any { i -> i.getFeatureKey() == FEATURE_KEY }
        } else {
            false
        }
    }

    /** Checks whether any active subscription grants the phone whitelist feature key. */
    private fun anyBillingHasWhitelist(): Boolean = billingInteractor.getAllSubscriptions().any { i -> i.isAppActive() && i.getAvailableFeatures().any { i2 -> i2.getFeatureKey() == FEATURE_KEY } }

    /**
     * Backend sync loop:
     * - turns on the backend API setting for the child if it is not set
     * - fetches whether the feature can be enabled and the remote enabled state
     * - reads calls stats
     * - on failure retries, doubling the delay and starting at one second
     */
    private fun updateState(
        childId: Int,
        delayMillis: Long?,
    ) {
        // Cancelling first means only the latest child's sync and retry chain stays alive. The old
        // job stops at its next suspension point.
        updateJob?.cancel()
        updateJob = scope.launch(errorHandler) {
            delayMillis?.let { ms -> delay(ms) }
            try {
                // The setting is sent to the backend before it is stored locally. If sending
                // throws, the local value stays different and the retry sends it again.
                if (childrenUtils.getChild().getSetting(USE_BACKEND_API) != DEFAULT) {
                    userSettingsSender.sendSetting(
                        childId.toString(),
                        USE_BACKEND_API,
                        DEFAULT,
                    )
                    childrenUtils.getChild().setSetting(USE_BACKEND_API, DEFAULT)
                }
                // The backend answer replaces the billing-based value set at construction.
                val canEnable = api.canEnableFeature(childId).unwrapResult()
                appBought.set(canEnable)
                val enabled = api.getStateByParent(childId).unwrapResult()
                whitelistEnabled.set(enabled)
                prefs.setEnabled(enabled)
                val calls = api.getCallsByParent(childId).unwrapResult()
                callsCountRef.set(calls)
            } catch (exception: Exception) {
                CrashReporter.report(exception)
                // The retry replaces this job with a new one. The first retry waits 1000 ms, and
                // each later one doubles the previous wait (2000, 4000, ...). Every attempt reruns
                // the whole sequence, including the setting step.
                updateState(childId, delayMillis?.let { ms -> ms * 2 } ?: 1000L)
            }
        }
    }

    /** Observes billing updates and refreshes calls/state after subscription changes. */
    @SuppressLint("CheckResult")
    private fun observeBilling() {
        billingInteractor
            .observeFilteredBillingInformation()
            .o0(pya.c())
            .H0(
                { i -> onBillingNext(i) },
                { e -> onBillingError(e) },
            )
    }

    /** After billing changes, refresh calls for current child if a child id is known. */
    private fun onBillingNext(i: BillingInformation) {
        // The initial -1 means no Android child has been seen yet, so billing changes before that
        // trigger nothing. An id of 0 is skipped as well.
        lastChildId.get().takeIf { i2 -> i2 > 0 }?.let { lastChildId ->
            updateState(lastChildId, null)
        }
    }

    /** Ignores billing subscription errors. */
    private fun onBillingError(e: Throwable) {
    }

    companion object {
        private const val FEATURE_KEY: String = "phone_whitelist"
        private const val USE_BACKEND_API: String = "whitelist_use_backend_api"
        private const val DEFAULT: String = "1"
    }
}
