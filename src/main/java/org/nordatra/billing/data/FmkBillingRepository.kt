/*
 * Caches three billing statuses in private SharedPreferences: the license status, the minutes
 * status and a list of one-time statuses. Each status is republished through a BehaviorSubject
 * seeded with its cached value, so new observers get the last known state at once. updateStatuses
 * fetches everything from the API. A status replaces its cache and is emitted only when it is not
 * UNKNOWN, or, for the one-time list, only when it is non-empty. Suspend, cancel and pause call
 * the API and map the response's error and result fields onto Completable success or failure.
 */
package org.nordatra.billing.data

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.billing.data.retrofit.FmkBillingApi
import org.nordatra.billing.data.retrofit.toModel
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.billing.domain.external.BillingRepository
import org.nordatra.network.BooleanResponse
import org.nordatra.utils.CalendarUtils

import timber.log.Timber

internal class FmkBillingRepository(
    private val api: FmkBillingApi,
    gson: Gson,
    context: Context
) : BillingRepository {

    /**
     * All three cache delegates share this one preferences file, under the keys in the companion.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override var billingInfo: BillingInformation by prefs.billingCache(gson, LICENSE_STATUS_KEY)
        private set
    /**
     * Properties initialize in declaration order, so each subject is seeded with the value already
     * read from prefs.
     */
    private val billingSubject = BehaviorSubject.createDefault(billingInfo)

    override var minutesBillingInfo: BillingInformation by prefs.billingCache(gson, MINUTES_STATUS_KEY)
        private set
    private val minutesBillingSubject = BehaviorSubject.createDefault(minutesBillingInfo)

    /**
     * The private setter leaves updateStatuses as the only writer, which keeps each cache and its
     * subject in step.
     */
    override var oneTimeInfo: List<BillingInformation> by prefs.billingListCache(gson, ONE_TIME_STATUS_KEY)
        private set
    private val oneTimeSubject = BehaviorSubject.createDefault(oneTimeInfo)

    companion object {
        private const val PREFS_NAME = "BillingRepository"
        private const val LICENSE_STATUS_KEY = "billingInformation"
        private const val MINUTES_STATUS_KEY = "minutesBillingInformation"
        private const val ONE_TIME_STATUS_KEY = "oneTimeBillingInformation"
    }

    /**
     * This call is fire-and-forget: the Boolean is dropped, and errors are already caught and
     * logged by the sync version.
     */
    override fun updateStatusesAsync() {
        GlobalScope.launch(Dispatchers.IO) {
            updateStatusesSync()
        }
    }

    /**
     * The calling thread blocks until the request finishes. Any Throwable gives false, and because
     * fetching and conversion run before any write, the caches and subjects then stay unchanged.
     */
    override fun updateStatusesSync(): Boolean = runBlocking {
        return@runBlocking try {
            updateStatuses()
            true
        } catch (throwable: Throwable) {
            Timber.e(throwable, "Error while updating billing statuses")
            false
        }
    }

    private suspend fun updateStatuses() {
        val statusesDto = api.getStatus().mapResponseExceptions()
        val newBillingInfo = statusesDto.license.toModel()
        val newMinutesBillingInfo = statusesDto.minutes.toModel()
        // A null oneTime field is treated as an empty list.
        val newOneTimeInfo = statusesDto.oneTime?.map { it.toModel() } ?: emptyList()
        // An UNKNOWN state keeps the previous cached license status. Likewise, an empty one-time
        // list keeps the old list, so this path cannot clear it.
        if (newBillingInfo.state != BillingInformationState.UNKNOWN) {
            // The cache is written before onNext, so a subscriber that reads billingInfo sees the
            // new value.
            billingInfo = newBillingInfo
            billingSubject.onNext(newBillingInfo)
        }
        if (newMinutesBillingInfo.state != BillingInformationState.UNKNOWN) {
            minutesBillingInfo = newMinutesBillingInfo
            minutesBillingSubject.onNext(newMinutesBillingInfo)
        }
        if (newOneTimeInfo.isNotEmpty()) {
            oneTimeInfo = newOneTimeInfo
            oneTimeSubject.onNext(newOneTimeInfo)
        }
    }

    override fun observe(): Observable<BillingInformation> {
        return billingSubject
    }

    override fun observeMinutes(): Observable<BillingInformation> {
        return minutesBillingSubject
    }

    override fun observeOneTime(): Observable<List<BillingInformation>> = oneTimeSubject

    override fun suspendSubscription(info: BillingInformation, period: BillingInteractor.PausePeriod): Completable {
        // A null contractId fails without any network call.
        return info.contractId?.let {
            // The period is sent as months * 30, so a 3-month pause sends 90. Success needs error
            // == 0 and result == true; a null or false result fails.
            api.suspendSubscription(it, period.months * 30).flatMapCompletable { response ->
                if (response.error == 0 && response.result == true) Completable.complete()
                else Completable.error(Throwable("Can't suspend subscription"))
            }
        } ?: Completable.error(Throwable("contractId is null"))
    }

    override fun cancel(productId: Int): Completable {
        return api.cancelSiteOrGooglePlay(productId)
            .flatMapCompletable(::cancelResponseToCompletable)
    }

    override fun pause(period: BillingInteractor.PausePeriod, productId: Int): Completable {
        val date = getPauseUntilDateString(period)
        return api.pauseSite(productId, date).flatMapCompletable(::pauseResponseToCompletable)
    }

    /**
     * Only the error field is checked here. The result field is ignored.
     */
    private fun cancelResponseToCompletable(response: BooleanResponse): Completable {
        return if (response.error == 0) Completable.complete()
        else Completable.error(Throwable("Can't pause subscription"))
    }

    private fun pauseResponseToCompletable(response: BooleanResponse): Completable {
        return if (response.error == 0) Completable.complete()
        else Completable.error(Throwable("Can't pause subscription"))
    }

    /**
     * The cached paidTill is read as epoch milliseconds. The period derives the restoration date
     * from it, and that date is formatted in the server format.
     */
    private fun getPauseUntilDateString(period: BillingInteractor.PausePeriod): String {
        val paidDate = Date(billingInfo.paidTill)
        val pauseUntilDate = period.getRestorationDate(paidDate)
        return CalendarUtils.getDateFormatServerZ().format(pauseUntilDate)
    }

}
