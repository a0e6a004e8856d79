package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class BeautifulOfferViewModel(
	savedStateHandle: SavedStateHandle,
	private val handler: PaywallScreen,
	private val mapper: PaywallContentFactory,
	private val productsRepository: ProductsRepository,
	private val functionChecker: FeatureChecker,
	buildConfigProvider: BuildConfigProvider,
	private val firstOfferInteractor: FirstOfferInteractor
) : BaseViewModel() {
	
	/**
	 * The same FIRST_DAY context is passed to screen init, purchases and the price and close
	 * delegates.
	 */
	private val initialState = PaywallContext(PaywallType.FIRST_DAY)
	
	val actions by EmitterFactory()
	private val pricesDelegate by PricesDelegates(savedStateHandle, initialState, handler)
	private val closeDelegate by savedStateHandle.paywallCloseDelegate(
		initialState,
		handler,
		actions,
		pricesDelegate::get
	)
	
	/**
	 * Starts from mapper defaults built without products until fetchProducts replaces them. The
	 * Google description is shown only in non-debug Google-store builds.
	 */
	val viewState by savedStateHandle.savedState(
		BeautifulOfferState(
			buttonModel = mapper.buttonModel(),
			functions = mapper.functions(),
			isNewPlacements = functionChecker.isNewPlacementsEnabled(),
			isGoogleDescription = !buildConfigProvider.isDebug()
				&& buildConfigProvider.store() == BuildConfigProvider.BuildStore.GOOGLE,
			headerType = mapper.headerType()
		)
	)
	
	private val closeHandler = closeDelegate
	
	val eventHandler
		get() = closeHandler.onAction
	
	val onEvent by eventDelegate { event: PaywallEvent3 ->
		when (event) {
			is PaywallEvent3.OnBuyForMonthClick -> handler.openProductPurchase(
				screen = initialState,
				productId = ProductType.ProductId.SUBSCRIPTION_MONTH,
				subscriptionPeriod = BillingPeriod.MONTH,
				pricesMap = pricesDelegate.get(),
			)
			
			is PaywallEvent3.OnBuyForYearClick -> handler.openProductPurchase(
				screen = initialState,
				productId = ProductType.ProductId.SUBSCRIPTION_YEAR,
				subscriptionPeriod = BillingPeriod.YEAR,
				pricesMap = pricesDelegate.get(),
			)
			
			is PaywallEvent3.OnCloseClick -> closeDelegate.close(DismissSource.CROSS)
		}
	}
	
	init {
		handler.initScreen(initialState, true, viewModelScope)
		fetchProducts()
		observeOfferTimer()
	}
	
	private fun fetchProducts() {
		// Failures are swallowed, so the view state keeps its defaults and prices are never
		// updated.
		viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
			val products = productsRepository.getProducts(
				arrayOf<ProductType>(
					ProductType.ProductId.SUBSCRIPTION_MONTH,
					ProductType.ProductId.SUBSCRIPTION_YEAR
				)
			)
			
			// A product missing from the result is passed on as null.
			val monthProduct = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
			val yearProduct = products[ProductType.ProductId.SUBSCRIPTION_YEAR]
			
			// One header is computed and shared so the button, header and subtitle agree.
			val header = mapper.headerType(monthProduct, yearProduct)
			
			viewState.setState(
				viewState.value.copy(
					buttonModel = mapper.buttonModel(monthProduct, yearProduct, header),
					headerType = header,
					subtitle = mapper.subtitle(
						showNewTexts = functionChecker.isNewPlacementsEnabled(),
						monthProduct = monthProduct,
						yearProduct = yearProduct,
						headerType = header
					)
				)
			)
			
			// An empty result marks the prices invalid.
			pricesDelegate.update(
				isValid = products.isNotEmpty(),
				productsMap = mapper.prices(monthProduct, yearProduct)
			)
		}
	}
	
	private fun observeOfferTimer() {
		viewModelScope.launch {
			// Copying the current value keeps the fields set by fetchProducts. Collection lasts
			// until viewModelScope is cancelled.
			firstOfferInteractor.timer().collect { time ->
				viewState.setState(
					viewState.value.copy(
						hoursLeft = time.hours(),
						minutesLeft = time.minutes(),
						secondsLeft = time.seconds()
					)
				)
			}
		}
	}
}
