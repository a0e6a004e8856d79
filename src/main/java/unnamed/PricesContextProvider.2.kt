package unnamed

internal class PricesContextProvider(
    private val pricesDelegate: PaywallPricesDelegate,
) : () -> PricesContext {

    /**
     * Reads the delegate on each call, so callers get the latest prices.
     */
    override fun invoke(): PricesContext {
        return pricesDelegate.get()
    }
}
