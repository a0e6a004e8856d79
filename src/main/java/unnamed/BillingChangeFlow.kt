/*
 * Turns a stream of billing information into a stream of purchase flags by wrapping each
 * downstream collector in a mapping collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.billing.domain.billingInformation.BillingInformation

class BillingChangeFlow(private val upstream: Flow<BillingInformation>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BillingChangeMapCollector(collector))
    }
}
