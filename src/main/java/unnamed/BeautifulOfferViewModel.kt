/*
 * Drives the first-day offer paywall. It seeds a saved view state with the mapper's default prices
 * and header, then loads the monthly and yearly subscriptions to fill in prices, header and
 * subtitle. A timer coroutine keeps rewriting the countdown fields. The prices delegate and close
 * handler share one paywall context. UI events open a purchase for the chosen period or close the
 * screen.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.PricesDelegates.createPricesDelegate

internal class BeautifulOfferViewModel(
	savedStateHandle: SavedStateHandle,
	private val handler: PaywallScreen,
	private val mapper: PaywallContentFactory,
	private val productsRepository: ProductsRepository,
	private val functionChecker: FeatureChecker,
	buildConfigProvider: BuildConfigProvider,
	private val firstOfferInteractor: FirstOfferInteractor
) : BaseViewModel() {
	
	private val initialState = PaywallContext(PaywallType.FIRST_DAY)
	
	val actions by emitter()
	private val pricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)
	/**
	 * Passing pricesDelegate::get rather than a value lets the close handler read the prices
	 * current at close time, after fetchProducts may have loaded them.
	 */
	private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
		initialState,
		handler,
		actions,
		pricesDelegate::get
	)
	
	/**
	 * isGoogleDescription is true only for non-debug builds whose store is Google.
	 */
	val viewState by savedStateHandle.savedState(
		BeautifulOfferState(
			buttonUiModel = mapper.createPaywallPrices(),
			functions = mapper.functions(),
			isNewPlacements = functionChecker.isNewPlacementsEnabled(),
			isGoogleDescription = !buildConfigProvider.isDebug
				&& buildConfigProvider.getStore() == BuildConfigProvider.BuildStore.GOOGLE,
			headerType = mapper.createHeaderType()
		)
	)
	
	private val closeHandler = closeDelegate
	
	val eventHandler
		get() = closeHandler.eventListener
	
	val onEvent by eventHandler { event: PaywallEvent3 ->
		when (event) {
			is PaywallEvent3.OnBuyForMonthClick -> handler.openProductPurchase(
				paywallContext = initialState,
				productType = ProductType.ProductId.SUBSCRIPTION_MONTH,
				productAnalyticsType = BillingPeriod.MONTH,
				pricesContext = pricesDelegate.get(),
			)
			
			is PaywallEvent3.OnBuyForYearClick -> handler.openProductPurchase(
				paywallContext = initialState,
				productType = ProductType.ProductId.SUBSCRIPTION_YEAR,
				productAnalyticsType = BillingPeriod.YEAR,
				pricesContext = pricesDelegate.get(),
			)
			
			is PaywallEvent3.OnCloseClick -> closeDelegate.closeWith(DismissSource.CROSS)
		}
	}
	
	/**
	 * Runs after every property above is initialised, so viewState and pricesDelegate exist before
	 * the loading and timer coroutines use them.
	 */
	init {
		handler.initScreen(initialState, true, viewModelScope)
		fetchProducts()
		observeOfferTimer()
	}
	
	private fun fetchProducts() {
		// The empty exception handler drops any failure from loading, which leaves the default
		// prices in the view state and skips onPricesLoaded.
		viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
			val products = productsRepository.getProducts(
				listOf<ProductType>(
					ProductType.ProductId.SUBSCRIPTION_MONTH,
					ProductType.ProductId.SUBSCRIPTION_YEAR
				)
			)
			
			val monthProduct = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
			val yearProduct = products[ProductType.ProductId.SUBSCRIPTION_YEAR]
			
			val header = mapper.createHeaderType(monthProduct, yearProduct)
			
			viewState.update(
				viewState.value.copy(
					buttonUiModel = mapper.createPaywallPrices(monthProduct, yearProduct, header),
					headerType = header,
					subtitle = mapper.createTimerTitle(
						isNewPlacements = functionChecker.isNewPlacementsEnabled(),
						month = monthProduct,
						year = yearProduct,
						headerType = header
					)
				)
			)
			
			// An empty product result reports the prices as not loaded, yet comparison texts are
			// still built from whatever month and year values came back.
			pricesDelegate.onPricesLoaded(
				isLoaded = products.isNotEmpty(),
				prices = mapper.buildComparisonTexts(monthProduct, yearProduct)
			)
		}
	}
	
	private fun observeOfferTimer() {
		viewModelScope.launch {
			// Each tick is zero-padded to two digits, so 5 h 3 min 9 s shows as 05, 03, 09.
			firstOfferInteractor.getTimeLeftFlow().collect { time ->
				viewState.update(
					viewState.value.copy(
						hoursLeft = "%02d".format(time.hours),
						minutesLeft = "%02d".format(time.minutes),
						secondsLeft = "%02d".format(time.seconds)
					)
				)
			}
		}
	}
}
