package unnamed

import kotlinx.coroutines.flow.Flow as Source

import org.nordatra.billing.domain.billingInformation.BillingInformation

class PaymentStateFlow(
    private val upstream: Source<BillingInformation>
) : Source<Boolean> {
    /**
     * Maps each billing update to whether the app is bought.
     */
    override suspend fun collect(collector: ValueEmitter<Boolean>) {
        upstream.collect(PaymentStateMapCollector(collector))
    }
}
