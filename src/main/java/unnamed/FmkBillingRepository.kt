/*
 * Keeps the latest license, minutes and one-time billing information, fetches fresh values from
 * the billing API and publishes them to Rx subscribers. The three properties are delegated to
 * billingInformationPreference over prefs under their own keys, and each BehaviorSubject is seeded
 * from them at construction. Status refreshes, whether fired and forgotten or blocking, go through
 * one mutex-guarded path, so concurrent callers share a single request. Suspend and pause requests
 * map the API's BooleanResponse to a Completable that either completes or errors.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.network.BooleanResponse

@SuppressLint("CheckResult")
class FmkBillingRepository(
    private val api: BillingApi,
    gson: Gson,
    context: Context,
) : BillingRepository {

    /**
     * Mode 0 is Context.MODE_PRIVATE; this file name is shared by all three delegated properties.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("BillingRepository", 0)
    private val billingInfoState: BehaviorSubject<BillingInformation>
    private val minutesInfoState: BehaviorSubject<BillingInformation>
    private val oneTimeInfoState: BehaviorSubject<List<BillingInformation>>
    override var billingInfo: BillingInformation by billingInformationPreference(prefs, gson, "billingInformation")
        private set
    override var minutesBillingInfo: BillingInformation by billingInformationPreference(prefs, gson, "minutesBillingInformation")
        private set
    override var oneTimeInfo: List<BillingInformation> by billingInformationListPreference(prefs, gson, "oneTimeBillingInformation")
        private set
    private val mutex = Mutex()
    /**
     * Scope that runs the status request; updateStatusesAsync launches into it too, so its
     * dispatcher decides which thread does the network call.
     */
    private val scope = CoroutineScope(x33.b())
    /**
     * Last started request; it is read and replaced only while mutex is held.
     */
    private var syncJob: Deferred<Boolean>? = null

    /**
     * Subjects start with the stored values, so a new subscriber gets the last known information
     * at once, before any refresh.
     */
    init {
        billingInfoState = BehaviorSubject.createDefault(billingInfo)
        minutesInfoState = BehaviorSubject.createDefault(minutesBillingInfo)
        oneTimeInfoState = BehaviorSubject.createDefault(oneTimeInfo)
    }

    /**
     * Fire-and-forget: the Boolean result is discarded and failures are only logged.
     */
    override fun updateStatusesAsync() {
        scope.launch {
            updateStatuses()
        }
    }

    @vv2
    override fun updateStatusesSync(): Boolean {
        // Blocks the calling thread until the shared request finishes; it returns false when that
        // request failed.
        return runBlocking {
            updateStatuses()
        }
    }

    // A running update is awaited while the lock is held; a newly started one is awaited after the lock is released.
    private suspend fun updateStatuses(): Boolean {
        val job = mutex.withLock {
            // A second caller arriving while a request runs gets that request's result instead of
            // starting another.
            syncJob.takeIf { it?.isActive == true }?.let {
                return it.await()
            }
            scope.async {
                try {
                    // Any exception thrown here or in the mapping is caught below, so the Deferred
                    // yields false rather than failing.
                    val dto = unwrapResult(api.getBillingStatuses())

                    val billingInfo = BillingInformationMapper.map(dto.license)
                    val minutesInfo = BillingInformationMapper.map(dto.minutes)
                    val oneTimeInfo = dto.oneTime?.map { BillingInformationMapper.map(it) } ?: emptyList()

                    // A response whose license maps to UNKNOWN leaves the stored value and the
                    // subject untouched, so subscribers keep the last known state.
                    if (billingInfo.state != BillingInformationState.UNKNOWN) {
                        billingInfo.let {
                            this@FmkBillingRepository.billingInfo = it
                            billingInfoState.onNext(it)
                        }
                    }
                    if (minutesInfo.state != BillingInformationState.UNKNOWN) {
                        minutesInfo.let {
                            minutesBillingInfo = it
                            minutesInfoState.onNext(it)
                        }
                    }
                    // An empty or missing one-time list keeps the previous list; one-time
                    // information therefore can never be cleared by a refresh.
                    if (oneTimeInfo.isNotEmpty()) {
                        oneTimeInfo.let {
                            this@FmkBillingRepository.oneTimeInfo = it
                            oneTimeInfoState.onNext(it)
                        }
                    }

                    true
                } catch (t: Throwable) {
                    Logger.error(t, "Error while updating billing statuses")
                    false
                }
            }.also {
                // Stored before the lock is released, so a caller that takes the lock next sees
                // this job as active.
                syncJob = it
            }
        }
        return job.await()
    }

    override fun billingInfoFlow(): Observable<BillingInformation> = billingInfoState

    override fun minutesInfoFlow(): Observable<BillingInformation> = minutesInfoState

    override fun suspendSubscription(info: BillingInformation, period: BillingInteractor.PausePeriod): Completable {
        return info.contractId?.let {
            // The pause length is sent as months * 30; a three-month period sends 90.
            api.suspendSubscription(it, period.months * 30).flatMapCompletable(SuspendResultMapper)
        } ?: Completable.error(Throwable("contractId is null"))
    }

    override fun pauseSubscription(productId: Int): Completable {
        return api.pauseSubscription(productId).flatMapCompletable(PauseResultMapper)
    }

    /**
     * Succeeds only when error is 0 and result is true; error 0 with result false still fails.
     */
    private object SuspendResultMapper : Function1<BooleanResponse, Completable> {
        override fun invoke(it: BooleanResponse): Completable {
            if (it.error != null && it.error == 0 && it.result == true) {
                return Completable.complete()
            }
            return Completable.error(Throwable("Can't suspend subscription"))
        }
    }

    /**
     * Unlike the suspend mapper, only error must be 0; result is not checked.
     */
    private object PauseResultMapper : Function1<BooleanResponse, Completable> {
        override fun invoke(it: BooleanResponse): Completable {
            val error = it.error
            if (error != null && error == 0) {
                return Completable.complete()
            }
            return Completable.error(Throwable("Can't pause subscription"))
        }
    }
}
