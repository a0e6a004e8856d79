/*
 * Exposes a PaywallPricesDelegate as a zero-argument function, so each invoke calls get() on that
 * receiver and returns the current prices context.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference

internal class PricesContextGetter(
    receiver: Any?,
) : FunctionReference(0, receiver, PaywallPricesDelegate::class.java, "get", "get()Lorg/nordatra/paywalls/common/supercontainer/analytics/PricesContext;", 0),
    Function0<PricesContext> {
    override fun invoke(): PricesContext {
        return (receiver as PaywallPricesDelegate).get()
    }
}
