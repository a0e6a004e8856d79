/*
 * Function wrapper that reads the delegate's current prices context anew on every call.
 */
package unnamed

import unnamed.PaywallPricesDelegate
import org.nordatra.paywalls.common.supercontainer.analytics.PricesContext

class PricesContextProvider(private val receiver: PaywallPricesDelegate) :
    () -> PricesContext {
    override fun invoke(): PricesContext = receiver.get()
}
