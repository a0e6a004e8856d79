/*
 * Sends signals for the selected child, polls their delivery status and tracks a free unlimited
 * period. The number of signals sent is stored per child in preferences and mirrored in a
 * MutableStateFlow. observeSignalState combines that flow with a billing stream bridged from Rx.
 * sendSignal raises the count only after the server confirms the send, and getSignalStatus retries
 * with growing delays through a shared counter. The free-period end time is kept both locally and
 * as a user setting, and whichever copy exists is copied to the other.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import io.reactivex.schedulers.Schedulers
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.signal.parent.SignalRepository
import org.nordatra.warnings.parent.api.WarningsInteractor
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import android.content.Context
import android.os.LocaleList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.signal.parent.internal.domain.network.NetworkException
import org.nordatra.signal.parent.SendSignalResult
import org.nordatra.signal.parent.SignalStatusResult
import org.nordatra.signal.parent.internal.service.SignalFreeUnlimWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SignalInternalInteractorImpl(
    private val remoteApi: SignalRepository,
    private val preferences: SignalPreferences,
    private val childrenUtils: ChildrenUtils,
    private val networkChecker: NetworkChecker,
    private val billingInteractor: BillingInteractor,
    private val warningsInteractor: WarningsInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val context: Context,
    private val buildConfigProvider: BuildConfigProvider,
) : SignalInternalInteractor {
    /**
     * Shared by every getSignalStatus call, including its nested retries, and reset to zero only
     * after a successful fetch.
     */
    private val retryCount = AtomicInteger(0)
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Loaded once, for the child selected at construction. Later changes of the selected child
     * don't reload it.
     */
    private val signalCount = MutableStateFlow(
        preferences.getNoiseCounter(childId)
    )

    override val maxSignalCount: Int = 3

    private val childId: String
        get() = childrenUtils.getSelectedChildId()

    override fun hasCriticalWarnings(): Boolean {
        // True if any raw warning for the child equals either of these two keys.
        return warningsInteractor.getRawWarnings(childId)
            .any { it == "displayingOverOtherAppsNotAllowed" || it == "criticalAlerts" }
    }

    override fun isSignalEnabled(): Boolean = preferences.isOnboardingFragmentShown

    override fun setSignalEnabled(enabled: Boolean) {
        preferences.isOnboardingFragmentShown = enabled
    }

    override fun observeSignalState(): Flow<SignalCountState> {
        // combine emits only after both sources have emitted. isFreeUnlimActive runs on each
        // emission and may launch a remote save. For example, with a count of 1, remainingSignals
        // is 3 - 1 = 2.
        return billingFlow().combine(signalCount) { hasPaidAccess, signalCount ->
            SignalCountState(
                hasPaidAccess = hasPaidAccess,
                isFreeSignalActive = isFreeUnlimActive(),
                remainingSignals = maxSignalCount - signalCount
            )
        }
    }

    override suspend fun sendSignal() = withContext(Dispatchers.IO) {
        // Fails before any remote call when offline.
        if (!networkChecker.isConnected()) throw NetworkException()

        val result: SendSignalResult = remoteApi.sendSignal(childId).await()
        if (!result.result) {
            throw IllegalStateException("Signal did not sent")
        }
        // The new count is persisted before the flow value changes, and only after the server
        // reported success.
        val newCount = signalCount.value + 1
        preferences.setNoiseCounter(childId, newCount)
        signalCount.value = newCount
    }

    override suspend fun getSignalStatus(): SignalStatus = withContext(Dispatchers.IO) {
        val result: SignalStatusResult = try {
            remoteApi.getSignalStatus(childId).awaitFirst()
        } catch (e: Exception) {
            // Retry with a growing delay until the attempt limit is exceeded
            val attempt = retryCount.getAndIncrement().toLong()
            // getAndIncrement yields 0 first, so attempts 0 through 5 retry after delays of 0,
            // 500, 1000, 1500, 2000 and 2500 ms. Attempt 6 rethrows.
            if (attempt > MAX_SIGNAL_STATUS_RETRY_COUNT) {
                throw e
            }
            delay(attempt * SIGNAL_STATUS_RETRY_DELAY_MS)
            // Recurses inside the same IO context, and the next attempt reads the shared counter
            // again.
            return@withContext getSignalStatus()
        }
        retryCount.set(0)
        // A status string other than the three listed maps to NONE. signalsLeft comes from the
        // local count, not from the server.
        return@withContext SignalStatus(
            state = when (result.currentStatus) {
                "approved" -> SignalState.APPROVED
                "query" -> SignalState.QUERY
                "playing" -> SignalState.PLAYING
                else -> SignalState.NONE
            },
            sendTime = formatTime(result.sendTime),
            deliveryTime = formatTime(result.deliveryTime),
            approveTime = formatTime(result.approveTime),
            signalsLeft = getRemainingSignals()
        )
    }

    override fun hasPaidAccess(): Boolean {
        // Paid access needs the app bought and this subscription flag false. billingFlow applies
        // the same rule to each emission.
        return billingInteractor.getFilteredBillingInformation().isAppBought
                && !billingInteractor.getFilteredBillingInformation().isMtsJuniorSubscription
    }

    override fun scheduleFreeUnlimTimer() {
        // Once an end time above zero is stored, later calls do nothing, so the timer is set up at
        // most once.
        if (preferences.freeUnlimEndTime > 0) return

        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = currentTimeMillis
            // The free period ends three calendar days after now.
            add(Calendar.DAY_OF_MONTH, 3)
        }

        val endTimeMillis = calendar.timeInMillis
        preferences.freeUnlimEndTime = endTimeMillis
        saveFreeUnlimEndTime(endTimeMillis)

        // The worker fires 3 hours before the free period ends, or one minute from now in debug builds.
        if (buildConfigProvider.isDebug) {
            // Debug builds undo the three days and add one minute, giving a 60-second delay.
            // Release builds fire three hours early, for example 72 - 3 = 69 hours, which is
            // 248400 seconds.
            calendar.add(Calendar.DAY_OF_MONTH, -3)
            calendar.add(Calendar.MINUTE, 1)
        } else {
            calendar.add(Calendar.HOUR, -3)
        }
        val delaySeconds = TimeUnit.MILLISECONDS.toSeconds(
            calendar.timeInMillis - currentTimeMillis
        )
        SignalFreeUnlimWorker.schedule(context, delaySeconds)
    }

    override fun getRemainingSignals(): Int {
        return maxSignalCount - signalCount.value
    }

    fun isFreeUnlimActive(): Boolean {
        val localEndTime = preferences.freeUnlimEndTime
        // A local value above zero wins and is pushed remotely. Otherwise a positive remote value
        // is cached locally. With neither, the method returns false.
        val endTime = when {
            localEndTime > 0 -> localEndTime.also { saveFreeUnlimEndTime(it) }
            else -> readFreeUnlimEndTime().takeIf { it > 0 }?.also { preferences.freeUnlimEndTime = it }
        } ?: return false
        return endTime > System.currentTimeMillis()
    }

    private fun formatTime(time: String?): String {
        if (time == null) return ""
        // Uses the first configured locale, or the JVM default when the list is empty.
        val locale = context.resources.configuration
            .locales.takeUnless(LocaleList::isEmpty)?.get(0) ?: Locale.getDefault()
        val outputFormatter = SimpleDateFormat("HH:mm", locale)
        return outputFormatter.format(parseDate(time, locale) ?: return "")
    }

    private fun readFreeUnlimEndTime(): Long {
        return try {
            // A missing user, missing setting or non-numeric value all yield -1.
            userProvider.get()?.getSetting(FREE_UNLIM_END_TIME_ATTR)?.toLong() ?: -1L
        } catch (e: Exception) {
            -1L
        }
    }

    private fun parseDate(dateString: String, locale: Locale): Date? {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
        return formatter.parse(dateString)
    }

    private companion object {
        const val FREE_UNLIM_END_TIME_ATTR = "signal_free_unlim_time_end"

        const val MAX_SIGNAL_STATUS_RETRY_COUNT = 5L
        const val SIGNAL_STATUS_RETRY_DELAY_MS = 500L
    }

    private fun saveFreeUnlimEndTime(endTime: Long) {
        // Skips the write when the remote value already matches. The launch isn't awaited, so a
        // read right after may still return the old value.
        if (endTime != readFreeUnlimEndTime()) {
            scope.launch {
                authenticationInteractor.setSetting(FREE_UNLIM_END_TIME_ATTR, endTime.toString())
            }
        }
    }

    /**
     * Bridges the Rx billing stream into a Flow. Errors go to the empty handler and end nothing.
     * Cancelling the collector disposes the subscription.
     */
    private fun billingFlow(): Flow<Boolean> = callbackFlow {
        val disposable = billingInteractor.observeFilteredBillingInformation()
            .observeOn(Schedulers.io())
            .subscribe({
                trySend(it.isAppBought && !it.isMtsJuniorSubscription)
            }, {}
            )
        awaitClose { disposable.dispose() }
    }
}
