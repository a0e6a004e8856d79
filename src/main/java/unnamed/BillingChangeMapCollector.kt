/*
 * Forwards only the isAppBought flag of each billing value to the wrapped collector, in arrival
 * order.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.billing.domain.billingInformation.BillingInformation

class BillingChangeMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<BillingInformation> {
    override suspend fun emit(value: BillingInformation) {
        collector.emit(value.isAppBought)
    }
}
