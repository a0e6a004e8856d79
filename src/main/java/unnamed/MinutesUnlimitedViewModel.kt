/*
 * Drives a paywall screen that offers three plans. It keeps the selected plan and the fetched
 * products in saved state, rebuilds the plan items when either changes, and starts a purchase for
 * the chosen plan. The init block registers the screen with the handler and launches a product
 * fetch. That fetch fills in the items and reports prices to pricesDelegate. closeDelegate reads
 * prices through pricesDelegate, and the purchase call does too.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import unnamed.PricesDelegates.createPricesDelegate

internal class MinutesUnlimitedViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val mapper: MinutesUnlimitedPaywallMapper,
    private val productsRepository: ProductsRepository,
    billingInteractor: org.nordatra.billing.domain.BillingInteractor,
) : BaseViewModel() {

    /**
     * Shared by init, prices, close and purchase calls, so all of them refer to the same paywall
     * and design type.
     */
    private val defaultRequest = PaywallContext(
        paywallType = PaywallType.MINUTES,
        designType = DesignType.NEW,
    )

    /**
     * Plan models in the fixed day, week, month order of buildProductTypes; chosenIndex indexes
     * into this list.
     */
    private val products: List<MinutesProductItem> = buildProductTypes().map(MinutesProductItem::create)

    private var state by savedStateHandle.state(initial = State())

    val actions by viewActions()

    private val pricesDelegate by savedStateHandle.createPricesDelegate(defaultRequest, handler)

    /**
     * The bound reference pricesDelegate::get reads pricesDelegate right here, so pricesDelegate
     * must be declared above this line.
     */
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(defaultRequest, handler, actions, pricesDelegate::get)

    /**
     * The first items are built before any product is fetched, from the restored or default
     * chosenIndex. The title depends on the billing information's day-subscription flag.
     */
    val viewState by savedStateHandle.savedState(
        MinutesUnlimitedState(
            title = mapper.buildTitle(billingInteractor.getBillingInformation().isUnlimMinutesDaySubscription()),
            items = mapper.buildPlans(models = products, chosenIndex = state.chosenIndex),
        ),
    )

    private val close = closeDelegate

    val effects get() = close.eventListener

    val onEvent by eventHandler<ButtonAction> {
        when (it) {
            is ButtonAction.OnButtonIndexClick -> {
                // Items are rebuilt with the stored products, so prices that were already fetched
                // stay shown after a new selection.
                state = state.copy(chosenIndex = it.index)
                viewState.value = viewState.value.copy(
                    items = mapper.buildPlans(
                        models = products,
                        chosenIndex = state.chosenIndex,
                        products = state.products,
                    ),
                )
            }
            ButtonAction.OnButtonClick -> {
                // getOrNull turns the click into a no-op when chosenIndex is outside the three
                // plans.
                products.getOrNull(state.chosenIndex)?.let { product ->
                    handler.startPurchase(
                        paywallContext = defaultRequest,
                        productType = product.productType,
                        purchaseContext = PaywallAnalyticsParams(
                            productAnalyticsType = product.productAnalyticsType,
                            source = if (product is MinutesProductItem.Unlimited) "minutes" else "minutes_unlim",
                        ),
                        pricesContext = pricesDelegate.get(),
                    )
                }
            }
        }
    }

    init {
        // Runs after every property initializer above, so viewState and the delegates exist before
        // fetchProducts writes to them.
        handler.initScreen(paywallContext = defaultRequest, statusBarToLight = true, scope = viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // If getProducts throws, none of the steps below run: items keep no prices and
        // onPricesLoaded is never called.
        viewModelScope.launch(CoroutineExceptionLogger(CoroutineExceptionHandler)) {
            val response = productsRepository.getProducts(buildProductTypes())
            // The response values, in the map's iteration order, are saved so that later selection
            // clicks can rebuild items with prices.
            state = state.copy(products = response.values.toList())
            viewState.value = viewState.value.copy(
                items = mapper.buildPlans(
                    models = products,
                    chosenIndex = state.chosenIndex,
                    products = response.values.toList(),
                ),
            )
            // An empty response is reported as isLoaded = false.
            pricesDelegate.onPricesLoaded(
                isLoaded = response.isNotEmpty(),
                prices = mapper.buildSummaries(products, response.values.toList()),
            )
        }
    }

    /**
     * Returns a new list on each call. The same three types feed both the plan models and the
     * products request.
     */
    private fun buildProductTypes() =
        buildList {
            add(ProductType.ProductId.MINUTES_UNLIM_DAY)
            add(ProductType.ProductId.MINUTES_UNLIM_WEEKLY)
            add(ProductType.ProductId.MINUTES_UNLIMITED_MONTH_V2)
        }

    // Failures of the products request are ignored.
    private class CoroutineExceptionLogger(
        coroutineHandler: CoroutineExceptionHandler.Key,
    ) : AbstractCoroutineContextElement(coroutineHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
    }

    /**
     * Written to a Parcel by hand: writeToParcel writes chosenIndex, then the product count, then
     * each product, and StateCreator reads them back in that same order.
     */
    private data class State(
        // the third (monthly) plan is preselected
        val chosenIndex: Int = 2,
        val products: List<Product> = emptyList(),
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int,
        ) {
            out.writeInt(chosenIndex)
            val products = products
            out.writeInt(products.size)
            products.forEach { out.writeParcelable(it, flags) }
        }

        internal class StateCreator : Parcelable.Creator<State> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): State =
                State(
                    chosenIndex = parcel.readInt(),
                    products = buildList<Product?> {
                        // Reads as many products as the count that writeToParcel wrote before
                        // them, using State's class loader.
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(State::class.java.classLoader))
                        }
                    } as List<Product>,
                )

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }

        internal companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = StateCreator()
        }
    }
}
