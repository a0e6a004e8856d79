/*
 * Drives a paywall screen that offers a year plan, a month plan and an optional introductory-offer
 * toggle. On creation it sets up the screen through the handler and launches a product fetch. The
 * fetched products are kept in saved state, used to refresh the button and toggle texts, and then
 * reported to the prices delegate. Events from onEvent change the year and toggle flags in
 * viewState, report analytics or start a purchase, and the product id and billing period are both
 * derived from those two flags.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import kotlinx.parcelize.Parcelize

/**
 * [BeforeFullRegViewModel] is responsible for initializing and continuously updating [BeforeFullRegState].
 */
internal class BeforeFullRegViewModel(
    savedStateHandle: SavedStateHandle,
    functionChecker: FeatureChecker,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    private val mapper: PaywallTextProvider,
    private val analytics: PaywallAnalyticsListener,
    private val buildConfigProvider: BuildConfigProvider
) : BaseViewModel() {

    /**
     * The same context object is passed to the handler, both delegates, analytics and purchases,
     * so every one of them sees this paywall type.
     */
    private val offerConfig = PaywallContext(paywallType = PaywallType.INTRODUCTORY_OFFER)

    /**
     * Products are kept in the SavedStateHandle as a Parcelable so they survive recreation; each
     * one stays null until the fetch completes or if the repository lacks it.
     */
    @Parcelize
    private data class State(
        val yearProduct: Product? = null,
        val monthProduct: Product? = null,
        val introductoryProduct: Product? = null
    ) : Parcelable

    private val pricesSource
        get() = dependencies.container.screenConfig

    val actions by emitter()

    private var state: State by savedStateHandle.state(State())

    /**
     * The close delegate gets pricesDelegate::get as a function rather than a value, so it reads
     * the prices current at close time.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(offerConfig, handler)

    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = offerConfig,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get
    )

    /**
     * Starts with the year plan selected, the toggle off and product-less texts; fetchProducts
     * replaces the button, continue and toggle texts once products arrive.
     */
    val viewState: ViewStateHolder<BeforeFullRegState> by savedState(
        savedStateHandle = savedStateHandle,
        initValue = BeforeFullRegState(
            isYearSelected = true,
            feedbacks = mapper.getFeedbackItems(),
            yearButton = mapper.yearPlanItem(),
            monthButton = mapper.monthlyPlanItem(),
            startPage = mapper.feedbackItemCount(),
            isToggleChecked = false,
            continueButton = mapper.trialButtonText(false),
            toggleLabel = mapper.toggleLabelText(false),
            description = mapper.descriptionText()
        )
    )

    val onCloseEvent: (PaywallEvent2) -> Unit get() = closeDelegate.eventListener

    val onEvent: (ViewEvent) -> Unit by eventHandler { event ->
        when (event) {
            is ViewEvent.SelectYear -> if (viewState.value.isYearSelected) {
                onPurchaseClick()
            } else {
                updateYearSelected(yearSelected = true)
                // Analytics runs after the update so that selectedPeriod already reflects the new
                // selection.
                analytics.onProductClicked(selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            }

            is ViewEvent.SelectMonth -> if (viewState.value.isYearSelected) {
                // The toggle is cleared together with the switch to month, so selectedPeriod
                // becomes MONTH rather than staying INTRO_YEAR.
                updateToggleChecked(toggleChecked = false, yearSelected = false)
                analytics.onProductClicked(selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            } else {
                onPurchaseClick()
            }

            is ViewEvent.Continue -> onPurchaseClick()

            is ViewEvent.Close -> closeDelegate.closeWith(DismissSource.BUTTON)

            is ViewEvent.ToggleChecked -> {
                // The flag is inverted from the current view state.
                val isToggleChecked = viewState.value.isToggleChecked.not()
                // Checking forces the year plan, while unchecking keeps the current plan; for
                // example, month selected with the toggle off becomes year selected with the
                // toggle on, and selectedPeriod becomes INTRO_YEAR.
                updateToggleChecked(
                    toggleChecked = isToggleChecked,
                    yearSelected = if (isToggleChecked.not()) viewState.value.isYearSelected else true
                )
                analytics.onCheckedChanged(isToggleChecked, selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            }
        }
    }

    init {
        handler.initScreen(offerConfig, functionChecker.isEnabled(), viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        viewModelScope.launch(CoroutineErrorHandler()) {
            val products = productsRepository.getProducts(
                buildProductList()
            )
            // Missing ids give null here, which the mapper calls receive as is.
            val yearProduct = products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH]
            val monthProduct = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
            // When the introductory build flag is off, the year product stands in, so texts and
            // prices still have a product to use.
            val introductoryProduct = if (buildConfigProvider.isIntroductoryEnabled()) {
                products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY]
            } else {
                yearProduct
            }
            // State must be written before the viewState update, because formatSubtitle and
            // toggleLabelText read state.introductoryProduct.
            state = state.copy(
                yearProduct = yearProduct,
                monthProduct = monthProduct,
                introductoryProduct = introductoryProduct
            )
            viewState.update(
                viewState.value.copy(
                    yearButton = mapper.yearPlanItem(yearProduct),
                    monthButton = mapper.monthlyPlanItem(monthProduct),
                    continueButton = formatSubtitle(),
                    toggleLabel = mapper.toggleLabelText(viewState.value.isToggleChecked, state.introductoryProduct)
                )
            )
            // Prices count as loaded when the repository returned at least one product.
            pricesDelegate.onPricesLoaded(
                isLoaded = !products.isEmpty(),
                prices = mapper.getPriceTexts(monthProduct, yearProduct, introductoryProduct)
            )
        }
    }

    /**
     * Requests month and year, plus the introductory year product only when the build flag enables
     * it.
     */
    private fun buildProductList(): List<ProductType.ProductId> {
        return buildList {
            add(ProductType.ProductId.SUBSCRIPTION_MONTH)
            add(ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH)
            if (buildConfigProvider.isIntroductoryEnabled()) {
                add(ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY)
            }
        }
    }

    /**
     * The toggle outranks the plan choice: toggle on gives INTRO_YEAR whatever isYearSelected
     * says.
     */
    private val selectedPeriod: BillingPeriod
        get() = when {
            viewState.value.isToggleChecked -> BillingPeriod.INTRO_YEAR
            viewState.value.isYearSelected -> BillingPeriod.YEAR
            else -> BillingPeriod.MONTH
        }

    /**
     * The introductory product is bought only with the year plan selected, the build flag on and
     * the toggle checked; any other year case buys the plain year product.
     */
    private val purchaseType: ProductType.ProductId
        get() = when {
            viewState.value.isYearSelected -> when {
                buildConfigProvider.isIntroductoryEnabled() && viewState.value.isToggleChecked -> ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY
                else -> ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            }

            else -> ProductType.ProductId.SUBSCRIPTION_MONTH
        }

    private fun updateYearSelected(yearSelected: Boolean) {
        viewState.update(
            viewState.value.copy(
                isYearSelected = yearSelected,
                continueButton = formatSubtitle()
            )
        )
    }

    private fun updateToggleChecked(toggleChecked: Boolean, yearSelected: Boolean) {
        // The copy arguments are evaluated before update, so viewState.value still holds the old
        // flags here; that is why the new toggle value is passed in explicitly.
        viewState.update(
            viewState.value.copy(
                isYearSelected = yearSelected,
                isToggleChecked = toggleChecked,
                continueButton = formatSubtitle(toggleChecked),
                toggleLabel = mapper.toggleLabelText(toggleChecked, state.introductoryProduct)
            )
        )
    }

    /**
     * A null argument means the toggle flag is read from the current view state.
     */
    private fun formatSubtitle(isToggleChecked: Boolean? = null): String =
        mapper.trialButtonText(isToggleChecked ?: viewState.value.isToggleChecked, state.introductoryProduct)

    private fun onPurchaseClick() {
        // Product id and period are read from the flags at click time, so they match what the
        // screen shows.
        val productId = purchaseType
        handler.startPurchase(
            paywallContext = offerConfig,
            productType = productId,
            purchaseContext = PaywallAnalyticsParams(
                productAnalyticsType = selectedPeriod,
                withIntroductoryOffer = viewState.value.isToggleChecked,
                withUpgradeAfterSuccessOffer = false
            ),
            pricesContext = pricesDelegate.get()
        )
    }

    /**
     * Installed on the fetch coroutine, so exceptions that escape it are passed to handleException
     * below instead of the default handler.
     */
    class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // no-op
        }
    }
}
