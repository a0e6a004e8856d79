/*
 * Creates a property delegate that keeps paywall price information in a SavedStateHandle under a
 * fixed key. Each read of the delegated property runs the ReadOnlyProperty lambda, which builds a
 * new PricesDelegate from the handle, the paywall context and the screen. The view model and
 * property arguments are not used. All instances share state through the handle, so a value saved
 * by one is visible to the next. Loading prices stores a PricesContext and, only when loading
 * succeeded, asks the screen to start restoring the subscription.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object PricesDelegates {

    @JvmStatic
    fun SavedStateHandle.createPricesDelegate(paywallContext: PaywallContext, handler: PaywallScreen): ReadOnlyProperty<BaseViewModel, PaywallPricesDelegate> =
        ReadOnlyProperty { thisRef, property -> newPricesDelegate(handler, paywallContext, this, thisRef, property) }

    private fun newPricesDelegate(
        handler: PaywallScreen, paywallContext: PaywallContext,
        owner: SavedStateHandle, viewModel: BaseViewModel, property: KProperty<*>
    ): PaywallPricesDelegate {
        return PricesDelegate(handler, paywallContext, owner)
    }

    private class PricesDelegate(
        private val handler: PaywallScreen,
        private val paywallContext: PaywallContext,
        private val owner: SavedStateHandle
    ) : PaywallPricesDelegate {

        /**
         * getStateFlow seeds the key with an empty PricesContext when nothing is stored yet, so
         * this never yields a missing value.
         */
        private val loadSavedState: PricesContext
            get() = owner.getStateFlow("SAVED_INNER_STATE_PRICES_DELEGATE", PricesContext()).value as PricesContext

        private fun saveState(context: PricesContext) {
            owner.set("SAVED_INNER_STATE_PRICES_DELEGATE", context)
        }

        override fun onPricesLoaded(isLoaded: Boolean, prices: List<String>, realUpgradePrice: String?) {
            // The default separator is a comma and a space, so ["1", "2"] becomes "1, 2".
            val joinedPrices = prices.joinToString { it }
            val pricesContext = PricesContext(joinedPrices, realUpgradePrice)
            saveState(pricesContext)
            // The context is saved even when loading failed. Only the restore step depends on
            // isLoaded.
            if (isLoaded) handler.startRestoreSubscription(paywallContext, pricesContext)
        }

        override fun get(): PricesContext {
            return loadSavedState
        }
    }
}
