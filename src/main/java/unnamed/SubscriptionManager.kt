/*
 * Adapts the billing repository to BillingInteractor, adding child filtering, paid checks and
 * subscription actions. Filtered getters read the current child and family mode on every call and
 * swap information tied to other children for BillingInformation.DEFAULT; unfiltered getters pass
 * repository values through. Pause, cancel and extend run on the io scheduler and request an async
 * status refresh after they complete.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.external.BillingRepository
import org.nordatra.family.parent.Child
import timber.log.Timber

/** The app's BillingInteractor: billing's statuses, filtered for the selected child. */
class SubscriptionManager(
    private val billingRepository: BillingRepository,
    private val childrenUtils: ChildRepository2
) : BillingInteractor {
    /**
     * Product ids that hasPaidLiveMinutes excludes from regular subscriptions;
     * AFTER_REPORT_MONTHLY also never counts as expired live time.
     */
    private companion object {
        private const val LIVE_MONTHLY = 53
        private const val AFTER_REPORT_MONTHLY = 901
    }

    override fun getFilteredBillingInformation(): BillingInformation {
        var client = billingRepository.billingInfo
        val mchildId = childrenUtils.getChild().childId
        val family = childrenUtils.isFamilyMode()

        // In family mode with a known child, information survives if its childIds is empty or
        // contains that child; otherwise any non-empty childIds gives DEFAULT. For example,
        // childIds [a] with child b gives DEFAULT, and with child a it is kept. If the check
        // throws, the unfiltered information is returned.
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
     * Same filter applied to every emission; the child and the mode are read per emission, not
     * once at subscription.
     */
    override fun observeFilteredBillingInformation(): Observable<BillingInformation> = billingRepository.observe().map {
        var client = it
        val mchildId = childrenUtils.getChild().childId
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

    override fun getBillingInformation() = billingRepository.billingInfo

    override fun observeBillingInformation(): Observable<BillingInformation> = billingRepository.observe()

    override fun getMinutesBillingInformation(): BillingInformation = billingRepository.minutesBillingInfo

    override fun observeMinutes(): Observable<BillingInformation> = billingRepository.observeMinutes()

    /** The license first, then the one-time features. */
    override fun getAllSubscriptions() : List<BillingInformation> = listOf(billingRepository.billingInfo) + billingRepository.oneTimeInfo

    /**
     * License updates merged with one-time items, each list flattened into separate emissions,
     * interleaved as they arrive.
     */
    override fun observeAllSubscriptions(): Observable<BillingInformation> =
        billingRepository.observe().mergeWith(billingRepository.observeOneTime().concatMapIterable { it })

    /**
     * Information tied to another child still counts here, because the unfiltered check alone can
     * make it true.
     */
    override fun isPaidAccess() = isFilteredPaid() || isUnfilteredPaid()

    override fun isFilteredPaid() = getFilteredBillingInformation().let { isActive(it) }

    override fun isUnfilteredPaid() = getBillingInformation().let { isActive(it) }

    /**
     * A regular plan (productId set and neither live id) with seconds left counts as paid;
     * negative seconds count too unless the plan is AFTER_REPORT_MONTHLY. For example, id 53 with
     * 120 seconds gives false and with -5 gives true; null seconds become 0, which counts as
     * neither.
     */
    override fun hasPaidLiveMinutes(): Boolean {
        val productId = billingRepository.billingInfo.productId
        val isRegularSubscription = productId != null && productId != LIVE_MONTHLY && productId != AFTER_REPORT_MONTHLY
        val secondsLeft = billingRepository.billingInfo.secondsLeft ?: 0
        val hasPaidSeconds = isRegularSubscription && secondsLeft > 0
        val isLiveExpired = secondsLeft < 0 && (productId == null || productId != AFTER_REPORT_MONTHLY)
        return hasPaidSeconds || isLiveExpired
    }
    /**
     * A bought app under the child filter, or paid live minutes, which read the unfiltered
     * information.
     */
    override fun isPaid(): Boolean {
        Timber.tag("Informer").d("isPaid  isAppBought: " + getFilteredBillingInformation().isAppBought + ", hasPaidLiveMinutes: " + hasPaidLiveMinutes())
        return getFilteredBillingInformation().isAppBought || hasPaidLiveMinutes()
    }

    override fun hasActiveOrPausedSubscription(): Boolean = getBillingInformation().let {
        it.productType == BillingInformationProductType.SUBSCRIPTION && (it.isAppActive || it.isPaused)
    }

    override fun isWatchPaidForChild(child: Child) : Boolean {
        return child.isWatch() && child.childId != null && billingRepository.billingInfo.isAppBought && billingRepository.billingInfo.childIds.contains(child.childId)
    }

    /**
     * The refresh runs only on completion; an error from suspendSubscription skips it.
     */
    fun extendSubscription(subscription: BillingInformation, period: BillingInteractor.PausePeriod) : Completable =
        billingRepository.suspendSubscription(subscription, period)
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                billingRepository.updateStatusesAsync()
            }

    /**
     * Without a productId, fails at once as an error Completable and never touches the repository.
     */
    override fun pauseSubscription(period: BillingInteractor.PausePeriod, subscription: BillingInformation): Completable {
        val productId = subscription.productId ?: return Completable.error(Throwable("Subscription can't be paused"))
        return billingRepository.pause(period, productId)
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                billingRepository.updateStatusesAsync()
            }
    }

    /**
     * Null subscriptions and those not cancellable internally fail as error Completables;
     * otherwise productId is read with !! and cancellation runs on io.
     */
    override fun cancelSubscription(subscription: BillingInformation?): Completable {
        if (subscription == null) {
            return Completable.error(Throwable("Subscription can't be null"))
        }

        return if (subscription.canBeCancelledInternally)
            billingRepository.cancel(subscription.productId!!)
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    billingRepository.updateStatusesAsync()
                }
        else {
            Completable.error(Throwable("Subscription can't be cancelled"))
        }
    }

    override fun refreshBilling() {
        billingRepository.updateStatusesAsync()
    }

    /**
     * Blocking refresh; hasPendingPurchase returns the result of this same call.
     */
    override fun updateSync(): Boolean = billingRepository.updateStatusesSync()

    @Deprecated("")
    override fun hasPendingPurchase(): Boolean = billingRepository.updateStatusesSync()

    /**
     * Any one of the bought, paused, blocked or hold flags makes it active.
     */
    private fun isActive(BillingInformation: BillingInformation) = BillingInformation.isAppBought || BillingInformation.isPaused || BillingInformation.isBlocked || BillingInformation.isHold
}
