package org.nordatra.billing.domain.external

import io.reactivex.Completable
import io.reactivex.Observable
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation

/** The backend's billing statuses, kept between starts: the license, the live minutes, the one-time features. */
interface BillingRepository {
    val billingInfo: BillingInformation
    val minutesBillingInfo: BillingInformation
    val oneTimeInfo: List<BillingInformation>

    fun updateStatusesAsync()

    /** False when the backend could not be asked. */
    fun updateStatusesSync(): Boolean

    fun observe(): Observable<BillingInformation>
    fun observeMinutes(): Observable<BillingInformation>
    fun observeOneTime(): Observable<List<BillingInformation>>

    fun cancel(productId: Int): Completable
    fun pause(period: BillingInteractor.PausePeriod, productId: Int): Completable

    /** Extends the subscription's contract by whole months. */
    fun suspendSubscription(info: BillingInformation, period: BillingInteractor.PausePeriod): Completable
}
