package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * The billing the Compose paywalls show: whether their container is open (set while its view
 * model lives), and the parent's billing, asked of the backend again after a purchase.
 */
class BillingInfoInteractor(private val billingInteractor: BillingInteractor) : BillingInfoPresenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val opened = MutableStateFlow(false)
    private val information = MutableStateFlow<BillingInformation?>(null)

    @Volatile
    private var loading = false

    @Volatile
    private var cancelled = false

    override val openedFlow: Flow<Boolean> get() = opened

    override var isOpened: Boolean
        get() = opened.value
        set(value) {
            opened.value = value
        }

    override val billingInformationFlow: Flow<BillingInformation?> get() = information

    /** Asks billing again and publishes the answer; a load that runs is not started twice. */
    override fun load() {
        if (loading) return
        loading = true
        cancelled = false
        scope.launch {
            try {
                billingInteractor.updateSync()
                if (!cancelled) information.value = billingInteractor.getBillingInformation()
            } finally {
                loading = false
            }
        }
    }

    override fun isLoading(): Boolean = loading

    /** The paywall went away before its billing loaded. */
    override fun hide() {
        isOpened = false
    }

    /** The paywall closed: a load still running publishes nothing. */
    override fun close() {
        cancelled = true
        isOpened = false
    }

    override fun retry() = load()

    override fun isBillingAvailable(): Boolean = !billingInteractor.getBillingInformation().isDefault()

    /** A subscription was bought: the subscriptions' statuses are asked again. */
    override fun onSubscriptionPurchased() = billingInteractor.refreshBilling()

    override fun isReady(): Boolean = information.value != null

    override fun isEnabled(): Boolean = isOpened

    @ExperimentalApi
    override fun reset() {
        cancelled = false
        information.value = null
    }

    @ExperimentalApi
    override fun isCancelled(): Boolean = cancelled
}
