package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PromoInteractorImpl(
    private val billingInteractor: SubscriptionManager,
    private val firstOffer48HoursExperiment: ActiveCheck,
    private val childFirstCreationTimeProvider: TickSource,
    private val promoNewOrderExperiment: PromoOffersGate
) : PromoInfoProvider, PromoInteractor {

    /**
     * SupervisorJob keeps one failed registration-time collection from cancelling the scope, so
     * later calls can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val promoVisibility = MutableStateFlow(false)

    // 48 hours while the experiment is active, 24 hours otherwise
    override fun offerDurationMs(): Long = when (firstOffer48HoursExperiment.isActive()) {
        // 48 h × 3,600,000 ms = 172,800,000 ms; 24 h gives 86,400,000 ms.
        true -> 172800000L
        false -> 86400000L
    }

    /**
     * Returns at once; the callback runs on an IO thread, once for each non-zero tick the source
     * emits.
     */
    override fun getUserRegistrationMs(callback: (Long) -> Unit) {
        scope.launch {
            childFirstCreationTimeProvider
                .ticks
                .collect(RegistrationTimeCollector(callback))
        }
    }

    override fun isNewOrderPromoEnabled(): Boolean {
        return promoNewOrderExperiment.isNewOrderAvailable()
    }

    override fun isAppPurchased(): Boolean {
        return billingInteractor.getFilteredBillingInformation().isAppBought()
    }

    /**
     * Hands out the mutable flow itself, so callers can change visibility as well as observe it.
     */
    override fun getPromoVisibility(): MutableStateFlow<Boolean> = promoVisibility

    override fun observeBoolean(): StateFlow<Boolean> = promoVisibility

    fun showPromo() {
        promoVisibility.update { true }
    }

    fun hidePromo() {
        promoVisibility.update { false }
    }

    override fun isPremiumPurchased(): Boolean {
        return billingInteractor.getFilteredBillingInformation().isPremiumBought()
    }
}
