/*
 * Turns an upstream BillingInformation flow into a Boolean flow that tells whether the app is
 * bought, by mapping through PaymentStateMapCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

import org.nordatra.billing.domain.billingInformation.BillingInformation

class PaymentStateFlow(
    private val upstream: Flow<BillingInformation>
) : Flow<Boolean> {
    override suspend fun collect(collector: ValueEmitter<Boolean>) {
        upstream.collect(PaymentStateMapCollector(collector))
    }
}
