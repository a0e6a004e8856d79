package unnamed

import java.util.Calendar
import java.util.Date
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import unnamed.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child

class SubscriptionManager(
    private val billingRepository: BillingRepository2,
    private val childrenUtils: ChildRepository2
) {
    private companion object {
        private const val LIVE_MONTHLY = 53
        private const val AFTER_REPORT_MONTHLY = 901
    }

    fun getFilteredBillingInformation(): BillingInformation {
        var client = billingRepository.getBillingInformation()
        val mchildId = childrenUtils.getSelectedChild().childId
        val family = childrenUtils.isFamilyMode()

        // An exception while checking is swallowed, and the unfiltered information is returned.
        try {
            // Information bound to other children is replaced by the default one
            if (if (family && !mchildId.isNullOrEmpty()) client.childIds.isNotEmpty() && !client.childIds.contains(mchildId) else client.childIds.isNotEmpty()) {
                return BillingInformation.DEFAULT
            }
        } catch (ignored: Exception) {
        }

        return client
    }

    /**
     * The selected child and family mode are re-read for every emission, not once at subscription.
     */
    fun observeFilteredBillingInformation(): Observable<BillingInformation> = billingRepository.observeBillingInformation().map {
        var client = it
        val mchildId = childrenUtils.getSelectedChild().childId
        val family = childrenUtils.isFamilyMode()

        try {
            if (if (family && !mchildId.isNullOrEmpty()) client.childIds.isNotEmpty() && !client.childIds.contains(mchildId) else client.childIds.isNotEmpty()) {
                return@map BillingInformation.DEFAULT
            }
        } catch (ignored: Exception) {
        }

        return@map client
    }

    fun observeFilteredBillingInformationFlow(): Flow<BillingInformation> = observeFilteredBillingInformation().asFlow()

    fun getBillingInformation() = billingRepository.getCurrentBillingInformation()

    fun getAllSubscriptions() : List<BillingInformation> = billingRepository.getAllSubscriptions()

    fun observeAllSubscriptions(): Observable<BillingInformation> = billingRepository.observeAllSubscriptions()

    /**
     * Access counts as paid if either the filtered or the unfiltered information is active.
     */
    fun isPaidAccess() = isFilteredPaid() || isUnfilteredPaid()

    fun isFilteredPaid() = getFilteredBillingInformation().let { isActive(it) }

    fun isUnfilteredPaid() = getBillingInformation().let { isActive(it) }

    fun hasPaidLiveMinutes(): Boolean {
        val productId = billingRepository.getCurrentBillingInformation().productId
        // A null productId, LIVE_MONTHLY and AFTER_REPORT_MONTHLY are not regular subscriptions.
        val isRegularSubscription = productId != null && productId != LIVE_MONTHLY && productId != AFTER_REPORT_MONTHLY
        // A missing secondsLeft counts as 0, which satisfies neither branch below.
        val secondsLeft = billingRepository.getCurrentBillingInformation().secondsLeft ?: 0
        val hasPaidSeconds = isRegularSubscription && secondsLeft > 0
        // Negative seconds count as paid unless the product is AFTER_REPORT_MONTHLY.
        val isLiveExpired = secondsLeft < 0 && (productId == null || productId != AFTER_REPORT_MONTHLY)
        return hasPaidSeconds || isLiveExpired
    }
    fun isPaid(): Boolean {
        Logger3.withTag("Informer").debug("isPaid  isAppBought: " + getFilteredBillingInformation().isAppBought + ", hasPaidLiveMinutes: " + hasPaidLiveMinutes())
        return getFilteredBillingInformation().isAppBought || hasPaidLiveMinutes()
    }

    fun isWatchPaidForChild(child: Child) : Boolean {
        // The child must be a watch with an id, the unfiltered information must be bought, and its
        // childIds must include the child.
        return child.isWatch && child.childId != null && billingRepository.getBillingInformation().isAppBought && billingRepository.getBillingInformation().childIds.contains(child.childId)
    }

    /**
     * Billing is refreshed only after the extension completes successfully. The work is subscribed
     * on the io scheduler.
     */
    fun extendSubscription(subscription: BillingInformation, period: SubscriptionPeriod) : Completable =
        billingRepository.extendSubscription(subscription, period)
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                billingRepository.refreshBilling()
            }

    fun cancelSubscription(subscription: BillingInformation?): Completable {
        if (subscription == null) {
            // A null subscription fails the returned Completable instead of throwing.
            return Completable.error(Throwable("Subscription can't be null"))
        }

        return if (subscription.canBeCancelledInternally)
            billingRepository.cancelSubscription(subscription.productId!!)
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    billingRepository.refreshBilling()
                }
        else {
            Completable.error(Throwable("Subscription can't be cancelled"))
        }
    }

    fun refreshBilling() {
        billingRepository.refreshBilling()
    }

    @Deprecated("")
    fun hasPendingPurchase(): Boolean = billingRepository.hasPendingPurchase()

    /**
     * Paused, blocked and on-hold subscriptions count as active, not only bought ones.
     */
    private fun isActive(BillingInformation: BillingInformation) = BillingInformation.isAppBought || BillingInformation.isPaused || BillingInformation.isBlocked || BillingInformation.isHold

    enum class SubscriptionPeriod(private val months: Int) {
        Month1(1),
        Month2(2),
        Month3(3);

        fun getMonths() = months

        fun addToDate(currentSubscriptionActiveUntil: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = currentSubscriptionActiveUntil
            // Calendar clamps to the month's last day, so Jan 31 plus Month1 gives Feb 28 or 29.
            // Uses the default time zone.
            calendar.add(Calendar.MONTH, getMonths())
            return calendar.time
        }
    }
}
