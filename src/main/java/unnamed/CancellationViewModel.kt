/*
 * Drives a step-by-step cancellation flow whose current slide is held by `interactor.items`.
 * `retry()` starts collecting those slides, and `onStop()` cancels that collection. Each slide is
 * mapped into the option list and into `uiState`, where the continue button's enabled flag depends
 * on the selected index, the typed text or a countdown timer. User actions send input to the
 * interactor, open a paywall or URL through the router, or emit `CancellationState` events such as
 * `Idle` and `Failure` on the shared `events` flow.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.support.cancellation.internal.view.CancellationState

class CancellationViewModel(
    private val context: ParcelableMode,
    private val mapper: SlideMapper,
    private val interactor: ModeController,
    private val router: CancellationRouter,
    private val errorHandler: ErrorHandler,
    private val analyticsFacade: CancellationAnalyticsFacade,
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: BillingInteractor,
    private val productsRepository: ProductsRepository,
    private val paywallNOpenInteractor: PaywallInteractor
) : ViewModel(),
    CancellationView {

    private val slides = MutableStateFlow<List<CancellationItem2>>(emptyList())
    private val uiState = MutableStateFlow(CancellationUiState())
    private val events = MutableSharedFlow<CancellationState>()
    private val loading = MutableStateFlow(false)

    private val resumePending = AtomicBoolean(false)
    /**
     * Stays false until the async check started in `init` finishes, so a continue click before
     * then never opens the downgrade paywall.
     */
    private var downgradeAvailable = AtomicBoolean(false)
    private val timerFinished = AtomicBoolean(false)

    /**
     * Re-read on every access, so two reads in one coroutine can return different slides if the
     * interactor moves on between them.
     */
    private val currentSlide: CancellationScreen
        get() = interactor.items.value

    /**
     * Null means no option is selected. It is reset to null on every slide emission.
     */
    private var slideIndex: Int? = null

    private var text: String? = null

    private var previousSlide: CancellationScreen? = null

    private var timerJob: Job? = null

    private var dismissJob: Job? = null

    override val cancellationReasons: MutableStateFlow<CancellationUiState>
        get() = uiState

    override val errorMessage: MutableSharedFlow<CancellationState>
        get() = events

    override val options: MutableStateFlow<List<CancellationItem2>>
        get() = slides

    override val isLoading: MutableStateFlow<Boolean>
        get() = loading

    /**
     * Sets the interactor mode before the downgrade check, which reads `context.mode` itself.
     */
    init {
        paywallNOpenInteractor.setEnabled(true)
        interactor.setMode(context.mode)
        checkDowngradableSubscription()
    }

    private fun checkDowngradableSubscription() {
        viewModelScope.launch {
            when (context.mode) {
                UpgradeMode.CANCEL_SUBSCRIPTION -> {
                    downgradeAvailable.set(
                        billingInteractor.filteredBillingInformation
                            .isDowngradableSubscription() && isDowngradePriceCorrect(false)
                    )
                }

                UpgradeMode.CANCEL_MINUTES_SUBSCRIPTION -> {
                    downgradeAvailable.set(
                        billingInteractor.billingInformation.isDowngradableSubscription() &&
                                isDowngradePriceCorrect(true)
                    )
                }

                else -> downgradeAvailable.set(false)
            }
        }
    }

    private fun dismiss() {
        viewModelScope.launch {
            events.emit(CancellationState.Idle)
        }
    }

    /**
     * Clears `loading` first, because it is only reset on the success path of the launched
     * actions.
     */
    private fun handleThrowable(m: Throwable) {
        loading.value = false
        Logger2.error(m)

        viewModelScope.launch {
            events.emit(CancellationState.Failure(errorHandler.map(m)))
        }
    }

    // Compares the yearly cost of the current subscription with the price of the downgrade product
    private suspend fun isDowngradePriceCorrect(isMinutes: Boolean): Boolean {
        val billingInfo = if (isMinutes) {
            billingInteractor.billingInformation
        } else {
            billingInteractor.filteredBillingInformation
        }

        // Only letters are stripped, so any other leftover character, such as a currency symbol,
        // makes parsing fail and the method returns false.
        val yearPriceDouble = billingInfo.price?.filter { !it.isLetter() }
            ?.toDoubleOrNull() ?: return false
        // Example: weekly 2.0 gives about 2.0 × 4.3 × 12 = 103.2, and monthly 10.0 gives 120.0.
        // Any other period counts as already yearly.
        val priceAsItWillBeYear = when (billingInfo.period) {
            BillingInformationPeriod.WEEK -> ((yearPriceDouble * 4.3f) * 12)
            BillingInformationPeriod.MONTH -> (yearPriceDouble * 12)
            else -> yearPriceDouble
        }

        val yearProduct = when {
            isMinutes -> ProductCatalog.ProductId.DOWNGRADE_MINUTES
            else -> ProductCatalog.ProductId.DOWNGRADE_YEAR
        }.let {
            // A product missing from the repository makes the whole check return false.
            productsRepository.getProduct(it) ?: return@let null
        } ?: return false

        // Strictly greater, so an equal price means no downgrade is offered.
        return priceAsItWillBeYear > yearProduct.priceAmount
    }

    // Counts down the timer, keeping the button disabled until it ends
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Resumes from any remaining value kept in `uiState`, for example after `onStop`
            // cancelled the job. Otherwise it starts at 5.
            var timerValue = uiState.value.timerValue ?: 5

            while (timerValue > 0) {
                // Post-decrement publishes the current value first, so a fresh timer shows 5, 4,
                // 3, 2, 1 and then clears to null about five seconds later.
                uiState.value = uiState.value.copy(isEnabled = false, timerValue = timerValue--)
                delay(1000)
            }

            uiState.value = uiState.value.copy(isEnabled = true, timerValue = null)
            timerFinished.set(true)
        }
    }

    private fun subscribeOnSlides(): Job {
        return viewModelScope.launch {
            interactor.items.collect { slide ->
                if (slide is CancellationScreen.UnsetScreen) {
                    dismiss()
                    return@collect
                }

                // Placeholder slides do not close the previous slide in analytics, but they still
                // become `previousSlide` below.
                if (slide !is CancellationScreen.PlaceholderScreen) {
                    previousSlide?.let {
                        analyticsFacade.trackSlideClose(
                            slide = previousSlide ?: return@let,
                            mode = context.mode,
                            isEnabled = uiState.value.isEnabled
                        )
                    }
                }

                analyticsFacade.trackSlideView(slide = slide, mode = context.mode)

                // The finished flag resets only when the screen key changes, so re-emitting the
                // same screen does not restart a completed countdown.
                if (previousSlide?.screenKey != slide.screenKey) {
                    timerFinished.set(false)
                }

                previousSlide = slide
                // Selection and text are cleared on every emission, even one with the same screen
                // key.
                slideIndex = null
                text = null

                if (!slide.isCloseVisible) {
                    timerJob?.cancel()
                    timerJob = null
                }

                updateUi(slide)

                // Started after `updateUi`, which has already disabled the button for such a slide
                // because `timerFinished` is false.
                if (slide.isCloseVisible && !timerFinished.get()) {
                    startTimer()
                }
            }
        }
    }

    private fun updateUi(currentSlide: CancellationScreen) {
        slides.value = mapper.map(currentSlide, slideIndex)

        // Option and pause lists need a selection. A clear slide is disabled only when its text is
        // empty and `shouldClear` is set. Any other slide is disabled while the close control is
        // shown and the countdown has not finished.
        val isEnabled = when (val content = currentSlide.content) {
            is SlideContent.OptionsState -> slideIndex != null
            is SlideContent.PauseListState -> slideIndex != null
            is SlideContent.ClearState ->
                !(text.isNullOrEmpty() && content.shouldClear)

            else -> if (currentSlide.isCloseVisible && !timerFinished.get()) false else true
        }

        uiState.value = uiState.value.copy(
            buttonRes = currentSlide.buttonRes,
            isProgressShown = currentSlide.isProgressShown,
            isEnabled = isEnabled,
            isSkippable = currentSlide.isSkippable,
        )
    }

    override fun onIndexClicked(index: Int) {
        slideIndex = index
        updateUi(currentSlide)
    }

    override fun onCancellationTextChanged(text: String) {
        // Trimmed, so whitespace-only input counts as empty for the clear-slide rule.
        this.text = text.trim()
        updateUi(currentSlide)
    }

    override fun goBack() {
        // Disables paywall opening again, mirroring the enable in `init`.
        paywallNOpenInteractor.setEnabled(false)
        analyticsFacade.trackSlideClose(currentSlide, context.mode, uiState.value.isEnabled)
        if (currentSlide is CancellationScreen.DeleteAccountSuccess) {
            interactor.reset()
        } else {
            interactor.cancel()
        }
    }

    override fun onStop() {
        dismissJob?.cancel()
        dismissJob = null

        timerJob?.cancel()
        timerJob = null

        // `getAndSet` makes sure input deferred after opening an external URL is submitted only
        // once, using the selection and text current at stop time.
        if (resumePending.getAndSet(false)) {
            viewModelScope.launch {
                interactor.submitInput(
                    mode = context.mode,
                    index = slideIndex,
                    cancellationText = text
                )
            }
        }
    }

    /**
     * This is also how slide collection first starts. The job is kept so `onStop` can cancel it.
     */
    override fun retry() {
        dismissJob?.cancel()
        dismissJob = subscribeOnSlides()
    }

    override fun onContinueClicked() {
        analyticsFacade.trackSlideSend(currentSlide, context.mode, slideIndex, text)

        // Failures in this block go to `handleThrowable`, which clears `loading` and emits a
        // `Failure` event.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleThrowable(e) }) {
            if (currentSlide.isClosable && downgradeAvailable.get()) {
                // Opening the paywall does not end this block, so the slide handling below still
                // runs. The flag passed to the paywall mode is true only for a `CancelWarning`
                // slide.
                paywallsStarter.start(
                    mode = PaywallMode.MinutesSubscription(
                        currentSlide is CancellationScreen.CancelWarning
                    ),
                    referrerInfo = ReferrerInfo("cancel_subscription"),
                    resultListener = {
                        if (it.isSuccessful()) {
                            router.close()
                        }
                    }
                )
            }

            // Captured once so the branches below all act on the same slide.
            val currentItem = currentSlide
            val externalUrl = currentItem.externalUrl

            if (currentItem !is CancellationScreen.PlaceholderScreen) {
                when {
                    currentItem is CancellationScreen.DeleteAccountActiveSubscription -> {
                        router.reload()
                        dismiss()
                    }

                    currentItem is CancellationScreen.ChatHandoff -> {
                        router.showMode(context.mode)
                        dismiss()
                    }

                    currentItem is CancellationScreen.DeleteAccountSuccess -> {
                        dismiss()
                    }

                    else -> {
                        if (externalUrl != null) {
                            router.openUrl(externalUrl)
                            // The input is not submitted now. `onStop` submits it later through
                            // `resumePending`.
                            resumePending.set(true)
                        } else {
                            // If `submitInput` throws, the next line is skipped, and the exception
                            // handler resets `loading` instead.
                            loading.value = true
                            interactor.submitInput(
                                mode = context.mode,
                                index = slideIndex,
                                cancellationText = text
                            )
                            loading.value = false
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleThrowable(e) }) {
            // A finished account deletion just dismisses. Any other slide asks the interactor to
            // confirm the mode, with loading shown meanwhile.
            if (currentSlide is CancellationScreen.DeleteAccountSuccess) {
                dismiss()
            } else {
                loading.value = true
                interactor.confirmMode(context.mode)
                loading.value = false
            }
        }
    }

    override fun onCloseClicked() {
        dismiss()
    }
}
