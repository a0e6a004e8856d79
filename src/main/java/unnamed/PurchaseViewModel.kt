/*
 * Runs an in-app purchase or a restore as soon as the view model is built, and reports the outcome
 * once through a Finished action. The purchase path waits for authentication if no user is set,
 * then picks a payment method: either one saved earlier or one from the chooser screen. It then
 * opens the router screen for that method and suspends until the screen's callback returns.
 * Failures go to the coroutine exception handler, which recovers already-owned purchases, retries
 * or shows an error screen for actionable errors, or emits a Failure. Progress lives in
 * SavedStateHandle, so restarts after errors reuse the cached cards, price and failed methods.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.external.ChooseMethodClosedException
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult

/**
 * Constructing this view model starts network and UI work from init, so every dependency must be
 * ready when it is built.
 */
internal class PurchaseViewModel(
    savedStateHandle: SavedStateHandle,
    parameters: PurchaseParameters,
    private val analytics: PaymentScreenAnalytics,
    private val interactor: PurchaseInteractor,
    private val router: PurchaseRouterImpl,
    private val buildConfigProvider: BuildConfigProvider,
    private val sbpAvailabilityProvider: ConnectionChecker,
    private val purchaseMethodSelectionDetector: PaymentTracker,
    private val webPayBottomSheetExperiment: Activatable,
    private val purchaseAnalyticsTracker: PurchaseAnalyticsTracker,
    private val userProvider: UserProvider,
    private val authenticationInteractor: AuthenticationInteractor
) : ViewModel() {

    /**
     * Held in SavedStateHandle and starts with loading off; each step below toggles isLoading by
     * copying the current value.
     */
    val viewState: ViewStateHolder<PurchaseViewState> by savedStateHandle.savedState(
        PurchaseViewState(isLoading = false)
    )

    /**
     * Parcelable so the whole purchase progress survives recreation through SavedStateHandle;
     * every field defaults so State() is an empty start.
     */
    @Parcelize
    private data class State(
        val chosenPayMethod: PaymentOption? = null,
        val savedCards: List<PaymentOption.SavedCard>? = null,
        val productPrice: String? = null,
        val priceAmount: Double? = null,
        val methodsWithError: List<PaymentOption> = emptyList(),
        val availableMethodsCount: Int = 1
    ) : Parcelable

    /**
     * Replaced only as a whole through copy, so each assignment writes a new snapshot into the
     * saved state.
     */
    private var state by savedStateHandle.state(State())

    /**
     * Carries one-off actions to the view; this class emits only PurchaseAction.Finished.
     */
    val actions: ViewActionEmitter by emitter()

    init {
        // The parameter type decides between the purchase and restore flows; neither can run
        // alongside the other from here.
        when (parameters) {
            is PurchaseParameters.BaseParameters -> startPurchase(parameters)
            is PurchaseParameters.Restore -> startRestore()
        }
    }

    private suspend fun emitResultInternal(result: PurchaseResult) {
        // Every exit of the purchase and restore flows ends here.
        actions.emit(PurchaseAction.Finished(result))
    }

    /**
     * Returns the method to pay with and its price amount, either without UI or after the chooser
     * screen; if the chooser is closed, it throws, and the caller's exception handler receives the
     * exception.
     */
    @Throws(ChooseMethodClosedException::class)
    private suspend fun goToChooseMethodIfNeeded(
        parameters: PurchaseParameters.BaseParameters,
        upgradeData: UpgradeData?,
        isUpgradeToPremium: Boolean
    ): Pair<PaymentOption?, Double?> {
        // Read once so that the null check and the value used below refer to the same snapshot.
        val cachedSavedCards = state.savedCards
        // Branches are tried in order and only the first match loads data. Each yields saved
        // cards, a display price and a numeric amount.
        val (savedPayments, defaultPrice, defaultPriceAmount) = when {
            // The state update below always stores a non-null list, so every later call, such as a
            // restart after an error, takes this branch and skips all loading.
            cachedSavedCards != null -> Triple(cachedSavedCards, state.productPrice, state.priceAmount)
            // Promotion purchases never offer saved cards; the amount is priceValue for
            // introductory offers and amount otherwise.
            requiresPurchaseCheck(parameters) -> {
                val product = interactor.getSingleSkuDetails(parameters.sku)
                Triple(
                    emptyList<PaymentOption.SavedCard>(),
                    product?.price?.normalizePrice(),
                    product?.let { if (isSubscriptionUpgrade(parameters)) it.priceValue else it.amount }
                )
            }
            // Contract upgrades other than to premium ask for methods tied to the contract,
            // passing 0 and 0.0 when the contract id or product amount is missing.
            upgradeData != null && !isUpgradeToPremium -> {
                val product = interactor.getSingleSkuDetails(parameters.sku)
                val productPrice = product?.price?.normalizePrice()
                val savedCards = interactor.getPaymentMethodsForContract(
                    parameters.sku,
                    upgradeData.contractId ?: 0,
                    product?.amount ?: 0.0
                )
                Triple(savedCards, productPrice, product?.amount)
            }
            // Premium upgrades load web pay methods and take the price from the price info instead
            // of the product details.
            upgradeData != null -> {
                viewState.update(viewState.value.copy(isLoading = true))
                val savedCards = interactor.loadWebPayMethods(parameters.sku)
                val upgradePrice = interactor.getPriceInfo(parameters.sku)
                Triple(savedCards, upgradePrice?.toString()?.normalizePrice(), upgradePrice?.amount)
            }
            // Without upgrade or promotion, saved cards are fetched only when the build config
            // enables them.
            buildConfigProvider.isSavedCardsEnabled() -> {
                viewState.update(viewState.value.copy(isLoading = true))
                val savedCards = interactor.loadPayMethods(parameters.sku)
                val product = interactor.getSingleSkuDetails(parameters.sku)
                Triple(
                    savedCards,
                    product?.price?.normalizePrice(),
                    product?.let { if (isSubscriptionUpgrade(parameters)) it.priceValue else it.amount }
                )
            }
            else -> Triple(emptyList<PaymentOption.SavedCard>(), null, null)
        }

        // Promotion purchases without a connection read all methods, not just the available ones.
        // The filter keeps SBP entries only if SBP is enabled in the build config, and every other
        // entry depends on the connection checker's result.
        val allPaymentOptions = (if (requiresPurchaseCheck(parameters) && sbpAvailabilityProvider.isConnected().not()) {
            interactor.getAllMethods()
        } else {
            interactor.getAvailableMethods()
        }).filter { if (it is PaymentOption.Sbp) buildConfigProvider.isSbpEnabled() else !sbpAvailabilityProvider.isConnected() }

        // Example: two filtered options plus one saved card store an availableMethodsCount of 3.
        state = state.copy(
            savedCards = savedPayments,
            productPrice = defaultPrice,
            priceAmount = defaultPriceAmount,
            availableMethodsCount = allPaymentOptions.size + savedPayments.size)

        // Nothing to choose from: the only method (if any) is used directly
        if (allPaymentOptions.size <= 1 && savedPayments.isEmpty()) return allPaymentOptions.firstOrNull() to defaultPriceAmount

        // Loading is switched off only when the chooser is about to appear.
        viewState.update(viewState.value.copy(isLoading = false))

        // Cards that already failed are hidden from the chooser but stay in the cached list.
        val filteredSavedPayments = savedPayments.filter { !state.methodsWithError.contains(it) }

        // Suspends until the chooser's callback resumes the coroutine; saved cards are listed
        // before the other options, and a missing price is shown as an empty string.
        return when (val choiceResult = suspendCancellableCoroutine<ChooseMethodResult> { cont ->
            router.showChooseMethod(
                purchaseParameters = parameters,
                methods = filteredSavedPayments + allPaymentOptions,
                productPrice = defaultPrice ?: "",
                callback = { cont.resume(it) }
            )
        }) {
            is ChooseMethodResult.Chosen -> {
                // Loading is shown again while the chosen method's payment screen is prepared.
                viewState.update(viewState.value.copy(isLoading = true))
                choiceResult.paymentOption to defaultPriceAmount
            }
            is ChooseMethodResult.Closed -> throw ChooseMethodClosedException()
        }
    }

    /**
     * Recovers from an already-owned error by treating the last matching existing purchase as the
     * result of this purchase.
     */
    private fun handleAlreadyOwned(
        parameters: PurchaseParameters.BaseParameters,
        purchaseParams: Map<String, Any?>
    ) {
        // The handler starts a new coroutine to emit, because the failed coroutine has already
        // finished.
        viewModelScope.launch(
            context = CoroutineExceptionHandler { _, throwable ->
                viewModelScope.launch {
                    emitResultInternal(result = PurchaseResult.Failure(throwable))
                }
            }
        ) {
            trackPurchaseEvent(
                data = "start buy error, already owned: ${parameters.sku}"
            )
            val purchases = interactor.getPurchases()
            trackPurchaseEvent(
                "restore after buy, purchases: (${purchases.joinToString(", ") { it.toString() }})"
            )
            // Prefers the last purchase with the requested sku, then the last purchase of any sku.
            // Example: purchases for skuA and skuB with skuC requested yield the skuB purchase. An
            // empty list throws AlreadyOwned, which ends as a Failure.
            val purchase = purchases.lastOrNull { it.sku == parameters.sku }
                ?: purchases.lastOrNull()
                ?: throw InAppBuyError.AlreadyOwned()
            // Falls back to the first available method when none was chosen before the error.
            val paymentOption = state.chosenPayMethod
                ?: interactor.getAvailableMethods().firstOrNull()
            // No contract id is passed here, unlike the normal purchase path.
            val parameters = interactor.handlePurchase(purchase, paymentOption, purchaseParams, null)
            emitResultInternal(result = PurchaseResult.Success(parameters))
        }
    }

    /**
     * Decides how to continue after an error that carries an action: restart with another method,
     * show an error screen, or finish with the error.
     */
    private fun handleErrorWithAction(
        parameters: PurchaseParameters.BaseParameters,
        error: InAppBuyError.ErrorWithAction
    ) {
        // The error handling below may show new UI, so the loading indicator is cleared first.
        viewState.update(viewState.value.copy(isLoading = false))

        val paymentOptions = interactor.getAvailableMethods()

        // The method that failed is the stored choice, or else the first available method.
        val currentPaymentOption = state.chosenPayMethod ?: paymentOptions.firstOrNull()
        // The failed method is remembered so that it is not offered again
        @Suppress("UNCHECKED_CAST")
        val methodsWithError = state.methodsWithError.toMutableList<PaymentOption?>()
            .apply { add(currentPaymentOption) } as List<PaymentOption>
        // Saved cards that failed are excluded from the count of alternatives.
        val savedCards = state.savedCards.orEmpty().filter { !methodsWithError.contains(it) }

        val availablePaymentOptions = savedCards + paymentOptions

        // Example: with no saved cards and only Store available, and Store being the failed
        // method, there is nothing else to try, so hasRetry is false; if that single option
        // differs from the failed one, hasRetry is true.
        val hasRetry = if (availablePaymentOptions.size == 1) {
            availablePaymentOptions.first() != currentPaymentOption
        } else {
            availablePaymentOptions.isNotEmpty()
        }

        // Only saved cards provide a description for the error screen; other methods give null.
        val savedCardId = (currentPaymentOption as? PaymentOption.SavedCard)?.meta?.description

        when (error.action) {
            InAppBuyError.ErrorAction.PAY_NEW_METHOD -> {
                // Without another method, the flow ends with the original error instead of
                // restarting.
                if (!hasRetry) {
                    viewModelScope.launch {
                        emitResultInternal(
                            result = PurchaseResult.Failure(error)
                        )
                    }
                    return
                }
                // The failed method is stored only when a restart follows.
                state = state.copy(
                    methodsWithError = methodsWithError
                )
                startPurchase(parameters)
            }
            else -> {
                // The user's answer arrives through the callback and decides whether the flow
                // ends, opens support or restarts.
                router.showErrorScreen(
                    action = error.action,
                    cardDescription = savedCardId,
                    hasOtherPayMethods = hasRetry,
                    purchaseParameters = parameters,
                    callback = { paymentResult ->
                        when (paymentResult) {
                            // Retry ends the flow by emitting the original error as a Failure.
                            ErrorResult.Retry -> viewModelScope.launch {
                                emitResultInternal(result = PurchaseResult.Failure(error))
                            }
                            // Support only opens the support screen; the flow neither ends nor
                            // restarts here.
                            ErrorResult.Support -> router.openSupport(error.action)
                            ErrorResult.Cancel, ErrorResult.Close -> {
                                // Only Cancel marks the method as failed; Close restarts with the
                                // failed list unchanged.
                                if (paymentResult == ErrorResult.Cancel) {
                                    state = state.copy(
                                        methodsWithError = methodsWithError
                                    )
                                }
                                // The error screen is removed before the restart.
                                router.removeErrorScreen()
                                startPurchase(parameters)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * True only for promotion options marked introductory; any other option type gives false.
     */
    private fun isSubscriptionUpgrade(parameters: PurchaseParameters.BaseParameters): Boolean =
        parameters.purchaseOption is PurchaseOption.PromotionOption &&
                (parameters.purchaseOption as PurchaseOption.PromotionOption).isIntroductory

    /**
     * True only for promotion options flagged isPromotion.
     */
    private fun requiresPurchaseCheck(parameters: PurchaseParameters.BaseParameters): Boolean =
        parameters.purchaseOption is PurchaseOption.PromotionOption &&
            (parameters.purchaseOption as PurchaseOption.PromotionOption).isPromotion

    private fun startPurchase(parameters: PurchaseParameters.BaseParameters) {
        // Marked as processed for the whole flow; onEvent clears it when the popup is dismissed.
        interactor.setProcessed(true)

        // Tracked on each call, including restarts after an error.
        if (parameters.purchaseOption is PurchaseOption.UpgradeOption) analytics.trackMarketingScreen()

        // The map form goes to handlePurchase, and the string form to the saved card and web
        // payment screens.
        val purchaseParams = analytics.buildBaseParameters(parameters)
        val paymentParams = analytics.buildBaseParametersAsStrings(parameters)

        // Exception routing: AlreadyOwned and ErrorWithAction have their own recovery, and any
        // other throwable, including a closed chooser or a missing sku, is emitted as a Failure.
        viewModelScope.launch(
            context = CoroutineExceptionHandler { _, throwable ->
                when (throwable) {
                    is InAppBuyError.AlreadyOwned -> handleAlreadyOwned(parameters, purchaseParams)
                    is InAppBuyError.ErrorWithAction -> handleErrorWithAction(parameters, throwable)
                    else -> viewModelScope.launch {
                        emitResultInternal(result = PurchaseResult.Failure(throwable))
                    }
                }
            }
        ) {
            purchaseAnalyticsTracker.start(PurchaseAnalyticsTracker.PurchaseEvent.PURCHASE)
            // With no user yet, the flow shows loading and waits on the IO dispatcher until
            // authentication completes.
            if (userProvider.get() == null) {
                viewState.update(viewState.value.copy(isLoading = true))
                withContext(Dispatchers.IO) {
                    authenticationInteractor.awaitAuthentication()
                }
            }
            // Upgrade data exists only for upgrade options and is passed to every payment screen
            // and to handlePurchase.
            val upgradeData: UpgradeData? =
                (parameters.purchaseOption as? PurchaseOption.UpgradeOption)?.let { interactor.buildPurchaseData(it, parameters.sku) }

            trackPurchaseEvent(
                data = "start buy or upgrade. Sku: ${parameters.sku}, oldSku: ${upgradeData}"
            )

            // A method stored by an earlier run skips the chooser and reuses the stored price
            // amount.
            val (paymentOption: PaymentOption?, amount: Double?) =
                state.chosenPayMethod?.let { it to state.priceAmount }
                    ?: goToChooseMethodIfNeeded(
                        parameters,
                        upgradeData,
                        (parameters.purchaseOption as? PurchaseOption.UpgradeOption)?.isUpgradeToPremium ?: false
                    )

            // Every option except a saved card is reported, including a null option.
            if (!(paymentOption is PaymentOption.SavedCard)) {
                purchaseMethodSelectionDetector.trackPayment()
            }
            viewState.update(viewState.value.copy(isLoading = true))
            // Stored before payment starts so that the error handlers can see which method failed.
            state = state.copy(chosenPayMethod = paymentOption)

            // The amount may be null, as when no price was found.
            val paymentAmount = interactor.getResultPurchaseAmount(amount, parameters.sku, upgradeData)
            // Each branch first finds product details, throws SkuNotFound if there are none, and
            // then suspends until the matching router screen returns a PaymentResult2.
            val flowResult: PaymentResult2 = when (paymentOption) {
                is PaymentOption.SavedCard -> {
                    // Saved card payment needs only the plain sku details.
                    val product = interactor.getSingleSkuDetails(parameters.sku)
                        ?: throw InAppBuyError.SkuNotFound("saved card")
                    suspendCancellableCoroutine { cont ->
                        router.showSavedCard(
                            method = paymentOption,
                            skuDetails = product,
                            upgradeData = upgradeData,
                            purchaseAmount = paymentAmount,
                            params = paymentParams,
                            callback = { cont.resume(it) }
                        )
                    }
                }
                is PaymentOption.Sbp -> {
                    // Per-method details from the purchase sku take priority, with the plain sku
                    // details as a fallback.
                    val product = interactor.getPurchaseSku(parameters.sku).details[paymentOption]
                        ?: interactor.getSingleSkuDetails(parameters.sku)
                        ?: throw InAppBuyError.SkuNotFound("sbp")
                    suspendCancellableCoroutine { cont ->
                        router.showSbp(
                            method = paymentOption,
                            skuDetails = product,
                            upgradeData = upgradeData,
                            isIntroductory = isSubscriptionUpgrade(parameters),
                            productGroup = paymentOption.productGroup,
                            callback = { cont.resume(it) }
                        )
                    }
                }
                is PaymentOption.Store -> {
                    // The native store flow gets no purchase amount or order parameters.
                    val product = interactor.getSingleSkuDetails(parameters.sku)
                        ?: throw InAppBuyError.SkuNotFound("new google payment")
                    suspendCancellableCoroutine { cont ->
                        router.showNativeStore(
                            skuDetails = product,
                            isIntroductory = isSubscriptionUpgrade(parameters),
                            upgradeData = upgradeData,
                            callback = { cont.resume(it) }
                        )
                    }
                }
                is PaymentOption.WebPay -> {
                    // Same lookup order as SBP; the web view receives the method's order
                    // parameters and product group.
                    val product = interactor.getPurchaseSku(parameters.sku).details[paymentOption]
                        ?: interactor.getSingleSkuDetails(parameters.sku)
                        ?: throw InAppBuyError.SkuNotFound("web pay internal")
                    suspendCancellableCoroutine { cont ->
                        router.showWebPayWebView(
                            skuDetails = product,
                            upgradeData = upgradeData,
                            purchaseAmount = paymentAmount,
                            params = paymentParams,
                            paramsForOrder = paymentOption.paramsForOrder,
                            productGroup = paymentOption.productGroup,
                            callback = { cont.resume(it) }
                        )
                    }
                }
                is PaymentOption.Browser -> {
                    // Same lookup order as web pay, but the payment opens in a browser.
                    val product = interactor.getPurchaseSku(parameters.sku).details[paymentOption]
                        ?: interactor.getSingleSkuDetails(parameters.sku)
                        ?: throw InAppBuyError.SkuNotFound("browser pay internal")
                    suspendCancellableCoroutine { cont ->
                        router.showWebPayBrowser(
                            skuDetails = product,
                            upgradeData = upgradeData,
                            purchaseAmount = paymentAmount,
                            params = paymentParams,
                            paramsForOrder = paymentOption.paramsForOrder,
                            productGroup = paymentOption.productGroup,
                            callback = { cont.resume(it) }
                        )
                    }
                }
                // A null option arises when the chooser was skipped with no methods at all; the
                // exception ends the flow as a Failure.
                null -> throw NoWhenBranchMatchedException()
                else -> throw NoWhenBranchMatchedException()
            }
            // A web pay failure rethrows its own error, so an actionable error reaches
            // handleErrorWithAction; cancellation becomes CanceledByUser.
            val purchase = when (flowResult) {
                is PaymentResult2.Success -> flowResult.purchase
                is PaymentResult2.WebPayFailure -> throw flowResult.error
                is PaymentResult2.Canceled -> throw InAppBuyError.CanceledByUser()
            }
            // The contract id is passed only for upgrades and is null otherwise.
            val result = interactor.handlePurchase(purchase, paymentOption, purchaseParams, upgradeData?.contractId)
            emitResultInternal(result = PurchaseResult.Success(result))
        }
    }

    private fun startRestore() {
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            // A successful restore carries no purchase result; a failed one clears billing first.
            val result: PurchaseResult = if (interactor.restoreAll()) {
                PurchaseResult.Success(result = null)
            } else {
                interactor.clearBilling()
                PurchaseResult.Failure(
                    error = IllegalStateException("Neither purchase is restored")
                )
            }
            // Example: a restore that took 120 ms waits another 380 ms before emitting.
            val duration = System.currentTimeMillis() - start

            // Keeps the restore progress on screen for at least half a second
            if (duration < 500) {
                delay(500 - duration)
            }
            emitResultInternal(result = result)
        }
    }

    // Drops zero fractional parts such as ".00" or ",0" from a formatted price
    private fun String.normalizePrice(): String =
        Regex("([.,]00|[.,]0)($|\\D+)")
            .replace(this, "$2")
            .trim()

    /**
     * Every event is logged under PURCHASE; callers here pass only the text, so params stay empty.
     */
    private suspend fun trackPurchaseEvent(data: String, params: Map<String, String> = emptyMap()) {
        purchaseAnalyticsTracker.track(PurchaseAnalyticsTracker.PurchaseEvent.PURCHASE, data, params)
    }

    /**
     * Only OnDismiss is handled; any other popup event is ignored.
     */
    val onEvent: (PopupEvent2) -> Unit by eventHandler { event: PopupEvent2 ->
        if (event == PopupEvent2.OnDismiss) {
            interactor.setProcessed(false)
        }
    }
}
