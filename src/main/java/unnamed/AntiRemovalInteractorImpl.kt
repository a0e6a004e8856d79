/*
 * Tracks anti-removal protection for the selected Android child. Enabled flags persist in
 * SharedPreferences, and the enabled state and removal-attempt count are fetched from the API.
 * initialize must run first: once the children stream contains an Android child, subscribeChildren
 * handles each emission and calls updateState whenever the child id changes. updateState fills
 * isAntiRemovalEnabled, wasEnabled and removalAttempts, which state and removalsAttemptsFlow
 * expose. lastChildId is the child that setEnabledSuspend and the flow act on.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicInteger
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
import kotlin.coroutines.cancellation.CancellationException
import org.nordatra.base.errors.ServerException

class AntiRemovalInteractorImpl(
    private val billingInteractor: SubscriptionManager,
    private val childrenInteractor: ChildrenInteractor,
    sharedPreferences: SharedPreferences,
    private val childrenUtils: ChildRepository2,
    private val api: AntiRemovalApi,
    private val warningsInteractor: WarningsInteractor,
    private val buildConfigProvider: BuildConfigProvider,
) : ChildFeatureControl, AntiRemovalStateSource {

    override var isAntiRemovalEnabled: Boolean by booleanPreference(sharedPreferences, "anti_removal_enabled", false)
    override var isPopupShowed: Boolean by booleanPreference(sharedPreferences, "was_anti_removal_popup_shown", false)
    override var isOnboardingShowed: Boolean by booleanPreference(sharedPreferences, "anti_removal_onboarding_showed", false)
    /**
     * Only ever set to true here, once the server reports or accepts an enabled state; nothing in
     * this class resets it.
     */
    var wasEnabled: Boolean by booleanPreference(sharedPreferences, "anti_removal_was_enabled", false)

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later updateState calls
     * can still start.
     */
    private val scope: CoroutineScope = CoroutineScope(x33.b() + SupervisorJob())

    private var updateJob: Job? = null

    /**
     * -1 means no Android child has been seen yet.
     */
    private val lastChildId = AtomicInteger(-1)
    /**
     * -1 means the attempt count is unknown, either because it has not been fetched or because the
     * last fetch returned an error.
     */
    private val removalAttempts = AtomicInteger(-1)

    @SuppressLint("CheckResult")
    private fun subscribeChildren() {
        childrenInteractor.observeChildren()
            .subscribeOn(pya.c())
            .subscribe({ _ ->
                val androidChild = childrenUtils.getChild().takeIf { it.isAndroid() }

                // Emissions are dropped when the selected child is not Android or its id is
                // missing or not numeric.
                val childId = androidChild?.childId?.toIntOrNull() ?: return@subscribe

                // Only refresh the state when the selected child has changed
                if (lastChildId.getAndSet(childId) != childId) {
                    updateState(childId)
                }
            }, {})
    }

    /**
     * Preferences change only after the server reports no error, so a failed call leaves the local
     * flags as they were.
     */
    private suspend fun setEnable(childId: Int, isEnable: Boolean): Boolean {

        val result = api.setAntiRemovalEnabled(isEnable, childId)

        if (result.error != 0) throw ServerException(result.error, result.errorText)


        isAntiRemovalEnabled = isEnable
        if (isEnable) {
            wasEnabled = true
        }

        return result.result
    }

    private fun updateState(childId: Int, delayMills: Long? = null) {
        // Cancelling first keeps a single fetch-and-retry chain per instance, even if the child
        // changes mid-retry.
        updateJob?.cancel()

        updateJob = scope.launch(CoroutineExceptionHandler { _, exception -> logError(exception) }) {

            if (delayMills != null) delay(delayMills)

            try {
                val response = api.getAntiRemovalEnabled(childId = childId)

                if (response.error != 0) {
                    removalAttempts.set(-1)
                    throw ServerException(response.error, response.errorText)
                }

                isAntiRemovalEnabled = response.result
                if (response.result) {
                    wasEnabled = true
                }

                val stateResponse = api.getRemovalAttempts(childId)

                if (stateResponse.error != 0) {
                    removalAttempts.set(-1)
                    throw ServerException(stateResponse.error, stateResponse.errorText)
                }

                removalAttempts.set(stateResponse.result.attemptsCount)
            } catch (e: Exception) {
                // Cancellation is rethrown, not retried, so a cancel from a newer updateState ends
                // this chain.
                if (e is CancellationException) throw e
                // Retry delays run 1000, 2000, 4000 ms and so on, with no cap. The nested call
                // cancels this finishing job and stores its replacement in updateJob.
                logError(e)
                // Retry with a doubled delay, starting from one second
                updateState(childId, delayMills?.times(2) ?: 1000)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initialize() {
        childrenInteractor.observeChildren()
            .subscribeOn(pya.c())
            .filter { list -> list.any { it.isAndroid() } }
            .P()
            .H({
                subscribeChildren()
            }, {})
    }

    /**
     * The child counts as ready when its warnings include "noMDMManage".
     */
    override val isReady: Boolean
        get() = warningsInteractor.getWarnings(childrenUtils.getChild().childId).contains("noMDMManage")

    override val state: Int
        get() = removalAttempts.get()

    /**
     * Before any child is seen this sends -1 as the child id. Exceptions from setEnable reach the
     * caller.
     */
    override suspend fun setEnabledSuspend(isEnable: Boolean): Boolean = setEnable(lastChildId.get(), isEnable)

    /**
     * Any failure is logged and reported as false rather than thrown.
     */
    override suspend fun setMdmDeletionStatus(childId: String, isEnable: Boolean): Boolean = withContext(x33.b()) {
        try {
            api.setMdmDeletionStatus(childId, billingInteractor.hasSubscription(), isEnable).result
        } catch (t: Throwable) {
            krc.i("AntiRemovalInteractor").a("$t")
            false
        }
    }

    override fun removalsAttemptsFlow(): Flow<Int> =
        callbackFlow {
            val disposable = childrenInteractor.observeChildren()
                .subscribeOn(pya.c())
                .filter { list -> list.any { it.isAndroid() } }
                .subscribe({
                    try {
                        // The flow emits nothing until subscribeChildren has recorded a child.
                        if (lastChildId.get() == -1) return@subscribe
                        // runBlocking holds the Rx scheduler thread for the whole network call.
                        // Errors are swallowed, so one failure skips only that emission.
                        val response = runBlocking { api.getRemovalAttempts(lastChildId.get()) }

                        if (response.error != 0) throw ServerException(response.error, response.errorText)

                        val attempts = response.result.attemptsCount

                        removalAttempts.set(attempts)

                        trySendBlocking(attempts)
                    } catch (e: Exception) {
                    }
                }, {})

            // Disposing the Rx subscription when the collector stops ends the polling on children
            // updates.
            awaitClose {
                disposable.dispose()
            }
        }

    override val isChildEnabled: Boolean
        get() = when {
            // The iOS threshold depends on the build type. For example, version 21400 passes in
            // release builds but fails otherwise.
            childrenUtils.getChild().isIOS() -> {
                if (buildConfigProvider.isRelease()) {
                    childrenUtils.getChild().getAppVersion() >= 21381

                } else {
                    childrenUtils.getChild().getAppVersion() >= 21411
                }

            }

            else -> childrenUtils.getChild().getAppVersion() > 2006598
        }

    /**
     * True if any listed billing entry, or the main billing information, has the app bought with
     * anti-removal available.
     */
    override val isPending: Boolean
        get() = billingInteractor.getBillingInformationList().any {
            it.isAppBought() && it.isAntiRemovalAvailable()
        }
            || (billingInteractor.getBillingInformation().isAppBought() && billingInteractor.getBillingInformation().isAntiRemovalAvailable())

    override suspend fun getMdmDeletionStatus(childId: String): Boolean = withContext(x33.b()) {
        try {
            // A null result, as well as any exception, yields false.
            api.getMdmDeletionStatus(childId, billingInteractor.hasSubscription()).result ?: false
        } catch (e: Exception) {
            false
        }
    }

    private companion object {

    }
}
