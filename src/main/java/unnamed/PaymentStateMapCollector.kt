/*
 * Converts each BillingInformation into its isAppBought() result and emits that Boolean, one
 * output for each input, with nothing filtered out.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation

class PaymentStateMapCollector(
    private val collector: ValueEmitter<Boolean>
) : ValueEmitter<BillingInformation> {
    override suspend fun emit(value: BillingInformation) {
        collector.emit(value.isAppBought())
    }
}
