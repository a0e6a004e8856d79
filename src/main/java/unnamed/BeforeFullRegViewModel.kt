package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * [BeforeFullRegViewModel] is responsible for initializing and continuously updating [BeforeFullRegState].
 */
class BeforeFullRegViewModel(
    savedStateHandle: SavedStateHandle,
    functionChecker: FeatureChecker,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    private val mapper: PaywallTextProvider,
    private val analytics: PaywallAnalyticsListener,
    private val buildConfigProvider: BuildConfigProvider
) : BaseViewModel() {

    private val offerConfig = PaywallContext.PlainOffer(paywallType = PlanType.INTRODUCTORY_OFFER)

    /**
     * This must be Parcelable so that savedState can store it in the SavedStateHandle.
     */
    @Parcelize
    private data class State(
        val yearProduct: Product? = null,
        val monthProduct: Product? = null,
        val introductoryProduct: Product? = null
    ) : Parcelable

    private val pricesSource
        get() = dependencies.paywallDependencies().pricesSource()

    val actions by emitter()

    private var state: State by savedState(savedStateHandle, State())

    private val pricesDelegate: PaywallPricesDelegate by pricesDelegate(savedStateHandle, offerConfig, handler)

    /**
     * This reads pricesDelegate, so pricesDelegate must be declared above it to be initialised
     * first.
     */
    private val closeDelegate: CloseDelegate by paywallCloseHandler(
        savedStateHandle = savedStateHandle,
        paywallContext = offerConfig,
        router = handler,
        actions = actions,
        priceTypeProvider = pricesDelegate::get
    )

    val viewState: ValueHolder<BeforeFullRegState> by stateHolder(
        savedStateHandle = savedStateHandle,
        initialValue = BeforeFullRegState(
            yearSelected = true,
            feedbacks = mapper.getFeedbackItems(),
            yearlyPricing = mapper.yearlyPricing(),
            monthlyPrice = mapper.monthlyPricing(),
            startPage = mapper.feedbackItemCount(),
            toggleChecked = false,
            continueButton = mapper.continueButtonText(false),
            toggleLabel = mapper.toggleLabelText(false),
            description = mapper.descriptionText()
        )
    )

    val onCloseAction: (CloseAction) -> Unit by closeDelegate::onCloseAction

    val onEvent: (ViewEvent) -> Unit by onEventDelegate { event ->
        when (event) {
            is ViewEvent.SelectYear -> if (viewState.value.yearSelected) {
                onPurchaseClick()
            } else {
                updateYearSelected(yearSelected = true)
                analytics.onProductClicked(selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            }

            is ViewEvent.SelectMonth -> if (viewState.value.yearSelected) {
                // Choosing monthly also clears the toggle, so the toggle is never checked while
                // monthly is selected.
                updateToggleChecked(toggleChecked = false, yearSelected = false)
                analytics.onProductClicked(selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            } else {
                onPurchaseClick()
            }

            is ViewEvent.Continue -> onPurchaseClick()

            is ViewEvent.Close -> closeDelegate.dismiss(DismissSource.BUTTON)

            is ViewEvent.ToggleChecked -> {
                val isToggleChecked = viewState.value.toggleChecked.not()
                updateToggleChecked(
                    toggleChecked = isToggleChecked,
                    yearSelected = if (isToggleChecked.not()) viewState.value.yearSelected else true
                )
                analytics.onCheckedChanged(isToggleChecked, selectedPeriod, offerConfig, pricesSource, pricesDelegate.get())
            }
        }
    }

    init {
        // initScreen runs before fetchProducts, so the screen is set up before prices can arrive.
        handler.initScreen(offerConfig, functionChecker.isEnabled(), ViewModelScopeProvider.scopeOf(this))
        fetchProducts()
    }

    private fun fetchProducts() {
        val coroutineScope = ViewModelScopeProvider.scopeOf(this)
        coroutineScope.launch(CoroutineErrorHandler()) {
            val products = productsRepository.loadProducts(
                buildProductList()
            )
            val yearProduct = products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH]
            val monthProduct = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
            // With the introductory build flag off, the plain yearly product stands in, so text
            // and price mapping get the same inputs either way.
            val introductoryProduct = if (buildConfigProvider.isIntroductoryEnabled()) {
                products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY]
            } else {
                yearProduct
            }
            // State must be written before the view state is rebuilt, because formatSubtitle and
            // toggleLabelText read state.introductoryProduct.
            state = state.copy(
                yearProduct = yearProduct,
                monthProduct = monthProduct,
                introductoryProduct = introductoryProduct
            )
            viewState.update(
                viewState.value.copy(
                    yearlyPricing = mapper.yearlyPricing(yearProduct),
                    monthlyPrice = mapper.monthlyPricing(monthProduct),
                    continueButton = formatSubtitle(),
                    toggleLabel = mapper.toggleLabelText(viewState.value.toggleChecked, state.introductoryProduct)
                )
            )
            pricesDelegate.updatePrices(
                onlinePricesAvailable = !products.isEmpty(),
                priceTexts = mapper.getPriceTexts(monthProduct, yearProduct, introductoryProduct)
            )
        }
    }

    private fun buildProductList(): List<ProductType.ProductId> {
        return buildList {
            add(ProductType.ProductId.SUBSCRIPTION_MONTH)
            add(ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH)
            // This uses the same flag as the lookup in fetchProducts, so the introductory ID is
            // requested only when it will be read.
            if (buildConfigProvider.isIntroductoryEnabled()) {
                add(ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY)
            }
        }
    }

    /**
     * The toggle takes priority over the plan selection when reporting the period.
     */
    private val selectedPeriod: BillingPeriod
        get() = when {
            viewState.value.toggleChecked -> BillingPeriod.INTRO_YEAR
            viewState.value.yearSelected -> BillingPeriod.YEAR
            else -> BillingPeriod.MONTH
        }

    private val purchaseType: ProductType.ProductId
        get() = when {
            // The introductory product is bought only when the build flag is on, the yearly plan
            // is selected and the toggle is checked.
            viewState.value.yearSelected -> when {
                buildConfigProvider.isIntroductoryEnabled() && viewState.value.toggleChecked -> ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY
                else -> ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            }

            else -> ProductType.ProductId.SUBSCRIPTION_MONTH
        }

    private fun updateYearSelected(yearSelected: Boolean) {
        viewState.update(
            viewState.value.copy(
                yearSelected = yearSelected,
                continueButton = formatSubtitle()
            )
        )
    }

    private fun updateToggleChecked(toggleChecked: Boolean, yearSelected: Boolean) {
        viewState.update(
            viewState.value.copy(
                yearSelected = yearSelected,
                toggleChecked = toggleChecked,
                continueButton = formatSubtitle(toggleChecked),
                toggleLabel = mapper.toggleLabelText(toggleChecked, state.introductoryProduct)
            )
        )
    }

    /**
     * A null argument means the current toggle value. updateToggleChecked passes its new value
     * because the view state still holds the old one while the copy is built.
     */
    private fun formatSubtitle(isToggleChecked: Boolean? = null): String =
        mapper.continueButtonText(isToggleChecked ?: viewState.value.toggleChecked, state.introductoryProduct)

    private fun onPurchaseClick() {
        val productId = purchaseType
        handler.startPurchase(
            context = offerConfig,
            productId = productId,
            params = PaywallAnalyticsParams(
                productAnalyticsType = selectedPeriod,
                withIntroductoryOffer = viewState.value.toggleChecked,
                withUpgradeAfterSuccessOffer = false
            ),
            priceType = pricesDelegate.get()
        )
    }

    class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Any exception from the product load ends here, leaving the initial pricing texts and
         * null products in place.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // no-op
        }
    }
}
