/*
 * Drives the subscription management screen. On attach it combines the license, minutes and
 * countdown streams into a SubscriptionState and picks which billing, pause, payment-info or
 * expiration blocks the view shows. User actions can buy the monthly unlimited-minutes product or
 * cancel a subscription, either through the store or by a mode change. They can also open the
 * payment methods web view as a bottom sheet. The saved payment method loads in one coroutine job,
 * started on attach, on stop-scope creation and after the web view closes.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

class SubscriptionManagementPresenter(
    dependency: PresenterDependency,
    private val menuUtils: SubscriptionManagementInteractor,
    private val billingInteractor: BillingInteractor,
    private val liveInteractor: LiveInteractor,
    private val subscriptionsInteractor: CardPaymentUrlProvider,
    private val childProvider: ItemTree,
    private val storeInteractor: StoreInteractor,
    private val subscriptionManagementAnalyticsFacade: UnlimMinutesAnalytics,
    private val mtsAnalyticsFacade: MtsJuniorAnalytics,
    private val cancellationStarter: ModeChangeListener,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val productsRepository: ProductsRepository,
    private val webViewStarter: WebViewStarter,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val purchaseStarter: PurchaseStarter,
    private val buildConfigProvider: BuildConfigProvider
) : BasePresenter<SubscriptionView>(dependency) {
    private companion object

    /**
     * A job that is still active makes showPaymentMethodIfNeeded return without launching another
     * load.
     */
    private var paymentJob: Job? = null

    /**
     * Shows the saved payment method's name and icon. It does nothing when the build has no
     * payment method support, when a load is still running, or when no method is saved.
     */
    private fun showPaymentMethodIfNeeded() {
        if (!buildConfigProvider.isPaymentMethodAvailable()) {
            return
        }

        if (paymentJob?.isActive == true) {
            return
        }

        paymentJob = viewModelScope.launch(
            exceptionHandler
        ) {
            val method = subscriptionsInteractor.getSavedMethod() ?: return@launch

            view?.showUserInfo(method.name, method.iconUrl)
        }
    }

    /**
     * Trials are never pausable. A monthly plan with a known next payment also needs paidTill at
     * or past nextPayment, so paidTill equal to nextPayment passes and one day earlier fails.
     * Every other case uses the canBePaused flag alone.
     */
    private fun canBePaused(billingInformation: BillingInformation) =
        if (billingInformation.isTrial) {
            false
        } else if (billingInformation.period == BillingInformationPeriod.MONTH) {
            val nextPayment = billingInformation.nextPayment
            if (nextPayment != null) {
                billingInformation.canBePaused &&
                        billingInformation.paidTill >= nextPayment
            } else {
                billingInformation.canBePaused
            }
        } else {
            billingInformation.canBePaused
        }

    /**
     * Pairs the SKU with a MINUTES upgrade option when current minutes billing is a minutes
     * subscription with an external product id. Otherwise it pairs the SKU with a promotion
     * option.
     */
    private fun buildPaymentPlan(sku: String): Pair<PurchaseOption, String> = (PurchaseOption.UpgradeOption(
        contractType = PurchaseOption.ContractType.MINUTES
    ).takeIf {
        billingInteractor.getMinutesBillingInformation().isMinutesSubscription &&
                billingInteractor.getMinutesBillingInformation().externalProductId != null
    }
        ?: PurchaseOption.PromotionOption()) to sku

    /**
     * True if any child from childProvider is active; this gates the expiration block.
     */
    private fun hasActiveChildren(): Boolean = childProvider.getChildren().any {
        it.isActive()
    }

    /**
     * Tracks a cancel event named by subscription kind. It cancels through the store when the
     * billing type is cancellable and an external id exists; otherwise it passes the matching
     * cancel mode to cancellationStarter.
     */
    fun cancelSubscription(subscription: BillingInformation, subscriptionType: String) {
        tracker.trackEvent(
            if (subscription.isMinutesSubscription) {
                "subscription_manage_cancel_minutes"
            } else {
                "subscription_manage_cancel_subscription"
            },
            true,
            true
        )
        val externalId = subscription.externalProductId

        if (storeInteractor.isCancellable(subscription.billingType) && externalId != null) {
            // Progress is shown before the store call. A failure is reported and hides the
            // progress; a success does not hide it here, and startResumeScope hides it on resume.
            view?.setProgressVisible(true)
            val handler = CoroutineExceptionHandler { _, ex ->
                CrashReporter.report(ex)
                view?.setProgressVisible(false)
            }
            viewModelScope.launch(handler) {
                storeInteractor.cancel(externalId)
            }
        } else {
            cancellationStarter.onModeChanged(
                if (subscription.isMinutesSubscription) UpgradeMode.CANCEL_MINUTES_SUBSCRIPTION else UpgradeMode.CANCEL_SUBSCRIPTION
            )
        }
    }

    /**
     * The URL is built before navigating. When the web view closes, the payment method reloads and
     * products refresh, so changes made there appear.
     */
    fun showBottomSheet() {
        val url = subscriptionsInteractor.buildPaymentMethodsUrl()
        navigator?.navigate {
            webViewStarter.showWebView(
                context = it,
                fragmentContext = BottomSheetArguments(
                    presentation = WebViewPresentation.BOTTOM_SHEET,
                    url = url,
                    from = "subscription_management"
                ),
                onClosedCallback = {
                    showPaymentMethodIfNeeded()
                    productsRepository.refresh()
                }
            )
        }
    }

    /**
     * isUnlimitedSubscription is read before the purchase, so both analytics calls record the
     * state at the time the purchase began.
     */
    fun loadUnlimitedProduct() {
        val isUnlimitedSubscription = billingInteractor.getMinutesBillingInformation().isMinutesSubscription
        subscriptionManagementAnalyticsFacade.trackUnlimSwitch(isUnlimitedSubscription)
        val (option, productId) = buildPaymentPlan(productsRepository.getSku(Products.ProductId.MINUTES_UNLIMITED_MONTH))
        val baseParameters = PurchaseParameters.BaseParameters(
            productId,
            "",
            "",
            "",
            option
        )

        purchaseStarter.start(baseParameters) {
            // Success pauses live activity, tracks the purchase and shows the product; any other
            // result turns the unlimited toggle off.
            if (it is PurchaseResult.Success) {
                liveInteractor.pause()
                subscriptionManagementAnalyticsFacade.trackBuySuccess(isUnlimitedSubscription)
                view?.showProduct(productId)
            } else {
                view?.showUnlimited(false)
            }
        }
    }

    fun onDetailsClicked() {
        view?.showDiscount()
    }

    override fun startResumeScope() {
        super.startResumeScope()
        view?.setProgressVisible(false)
    }

    override fun createStopScope() {
        super.createStopScope()
        // Reloads the saved payment method whenever the stop scope is created, in addition to the
        // load in attachView.
        showPaymentMethodIfNeeded()
    }

    override fun attachView(view: SubscriptionView) {
        super.attachView(view)
        tracker.trackEvent("subscription_manage_open", true, true)

        val subscriptionStateGetter =
            billingInteractor.observeLicense()
        val childrenGetter =
            billingInteractor.observeMinutes().doOnNext {
                liveInteractor.pause()
            }

        // combineLatest first emits once all three sources have emitted, then on every change.
        // Work is subscribed on IO and rendered on main, and addViewDisposable ties the
        // subscription to the view.
        val subscriptionDisposable =
            Observable.combineLatest(
                subscriptionStateGetter,
                childrenGetter,
                liveInteractor.getCountdownFlow(),
                ::SubscriptionState
            ).share().subscribeOn(Schedulers.io()).observeOn(Schedulers2.main()).subscribe { state ->
                view.showPlaceholder()
                // The first license flag wins and shows billing. Otherwise a bought or paused
                // license shows the pause block, with canBePaused deciding whether pausing is
                // offered.
                if (state.license.isMtsJuniorSubscription) {
                    mtsAnalyticsFacade.trackMtsJunior()
                    view.showBilling(state.license)
                } else if (state.license.isAppBought || state.license.isPaused) {
                    view.showPauseSubscription(state.license, canBePaused(state.license))
                }

                // Payment info appears only for a bought or paused unlimited-minutes plan that is
                // neither weekly nor daily. Otherwise expiration needs an active child and sound
                // availability other than Error. Its last flag is true only with the experiment on
                // and minutes neither unlimited nor daily.
                if (state.minutes.isUnlimMinutesSubscription && !state.minutes.isUnlimMinutesWeekSubscription && !state.minutes.isUnlimMinutesDaySubscription && (state.minutes.isAppBought || state.minutes.isPaused)) {
                    view.showPaymentInfo(state.minutes)
                } else if (hasActiveChildren() && soundAvailabilityInteractor.getAvailability() != UiState.Error) {
                    view.showExpiration(
                        state.secondsLeft,
                        state.minutes,
                        minutesUnlimitedExperiment.isActive(),
                        minutesUnlimitedExperiment.isActive() &&
                                !state.minutes.isUnlimMinutesSubscription &&
                                !state.minutes.isUnlimMinutesDaySubscription
                    )
                }
                // The unlimited toggle follows the live pause state on every emission.
                view.showUnlimited(liveInteractor.isPaused())
            }

        addViewDisposable(subscriptionDisposable)
        menuUtils.setSubscriptionScreenOpened(true)

        showPaymentMethodIfNeeded()
    }

    /**
     * Tracks the add-minutes event, then shows the new time left flagged by whether the minutes
     * plan is weekly.
     */
    fun onSecondsLeftChanged(secondsLeft: Int) {
        subscriptionManagementAnalyticsFacade.trackAddMinutes()
        view?.showTimeLeft(
            secondsLeft,
            billingInteractor.getMinutesBillingInformation().isUnlimMinutesWeekSubscription
        )
    }

    fun dismissScreen() {
        navigator?.popToRoot()
    }
}
