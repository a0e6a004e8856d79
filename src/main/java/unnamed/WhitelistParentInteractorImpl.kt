package unnamed

import android.annotation.SuppressLint
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.auth.UserSettingsSender
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

/**
 * Parent-side implementation of the "call whitelist" feature.
 * Handles enabling/disabling whitelisting, syncing state with the backend,
 * observing children and billing changes, and emitting call counts.
 */
internal class WhitelistParentInteractorImpl(
    private val prefs: WhitelistLifetimePrefs,
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val userSettingsSender: UserSettingsSender,
    private val billingInteractor: SubscriptionManager,
    private val api: WhitelistApi,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val protectionLevelInteractor: ChildActions,
) : ToggleState {

    /** Coroutine scope used for local state updates and API calls. */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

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
        CrashReporter.recordNonFatal(exception)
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
    fun start() {
        childrenInteractor
            .observe()
            .subscribeOn(Schedulers.io())
            .filter { list -> testAndroidChildren(list) }
            .firstOrError()
            .subscribe(
                {
                    // The stored value is loaded before observation starts. The first remote sync
                    // from onChildrenNext then overwrites it.
                    whitelistEnabled.set(prefs.isEnabled)
                    observeChildren()
                    observeBilling()
                },
                { _ -> },
            )
    }

    /** Indicates whether whitelist was ever turned on. */
    override fun isEnabled(): Boolean = prefs.wasTurnedOn

    /** Emits the call counters of the current child each time the children list changes. */
    override fun getAvailable(): ValueFlow<SettingsItem> = object : ValueFlow<SettingsItem> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SettingsItem>) = callsCountFlow.collect(collector)
    }

    private val callsCountFlow = callbackFlow {
        val disposable = childrenInteractor
            .observe()
            .observeOn(Schedulers.io())
            .subscribe(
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
    override fun setAvailable(m: Boolean) {
        // Uncaught failures go to errorHandler. SupervisorJob keeps the scope usable for later
        // launches.
        scope.launch(errorHandler) {
            play(m)
        }
    }

    /**
     * Main state mutation method:
     * - skips when the state is unchanged, or when enabling without an active child
     * - updates local storage and the child's protection level
     * - sends the new state to the backend
     * - reports errors via CrashReporter
     */
    override suspend fun play(m: Boolean) {
        withContext(Dispatchers.IO) {
            if (whitelistEnabled.get() == m) return@withContext
            // Only enabling requires an active child. Disabling is still allowed when none is
            // active.
            if (!childrenUtils.isActive() && m) return@withContext

            childrenUtils
                .getChild()
                .childId
                ?.let { childId ->
                    whitelistEnabled.set(m)
                    prefs.isEnabled = m
                    protectionLevelInteractor.lockChild(childId)

                    // Once set, this flag is never cleared here, so isAvailable stays true after a
                    // later disable.
                    if (m && !prefs.wasTurnedOn) {
                        prefs.wasTurnedOn = true
                    }

                    // A backend failure does not roll back the local flag, prefs or protection
                    // level.
                    try {
                        api
                            .setState(
                                childId = childId.toInt(),
                                isEnabled = m,
                            ).unwrapResult()
                    } catch (exception: Exception) {
                        CrashReporter.recordNonFatal(exception)
                    }
                }
        }
    }

    /** Whether the whitelist feature is paid for, either by a billing feature or by premium. */
    override fun isUnlocked(): Boolean = anyBillingHasWhitelist() || hasWhitelistFeature() || upgradeToPremiumInteractor.isPremiumAvailable && billingInteractor.getFilteredBillingInformation().isPremium()

    /** Whether whitelist is enabled for the current child. */
    override fun isPlaying(): Boolean = whitelistEnabled.get()

    /** Whether the current child is on Android and the whitelist feature is paid for. */
    override fun isLoading(): Boolean = (childrenUtils.getChild().isAndroid() && isUnlocked())

    /**
     * Returns 0 until the first counters arrive.
     */
    override fun getLimit(): Int = callsCountRef.get()?.remaining ?: 0

    /**
     * Subscribes to children list and triggers enabled/count refresh for currently active child.
     */
    @SuppressLint("CheckResult")
    private fun observeChildren() {
        childrenInteractor
            .observe()
            .observeOn(Schedulers.io())
            .subscribe(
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
            information.featureKeys.any { i -> i == FEATURE_KEY }
        } else {
            false
        }
    }

    /** Checks whether any active subscription grants the phone whitelist feature key. */
    private fun anyBillingHasWhitelist(): Boolean = billingInteractor.getAllSubscriptions().any { i -> i.isAppActive() && i.featureKeys.any { i2 -> i2 == FEATURE_KEY } }

    /**
     * Backend sync loop:
     * - turns on the backend API setting for the child if it is not set
     * - fetches whether the feature can be enabled and the remote enabled state
     * - reads calls stats
     * - on failure retries, doubling the delay and starting at one second
     */
    @Synchronized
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
                    userSettingsSender.send(
                        childId.toString(),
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
                prefs.isEnabled = enabled
                val calls = api.getCallsByParent(childId).unwrapResult()
                callsCountRef.set(calls)
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                CrashReporter.recordNonFatal(exception)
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
            .observeOn(Schedulers.io())
            .subscribe(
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
