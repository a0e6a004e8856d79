/*
 * Drives a web view screen or popup by turning calls from the page (the UniversalBlockViewModel
 * overrides) into navigation, purchase flows, analytics events and one-shot WebViewEvent
 * emissions. The view observes items, canGoBack and events. Every event, including Dismiss with
 * its PaymentResult, is emitted from a coroutine on viewModelScope. Purchase entry points resolve
 * a SKU through WebViewInteractor and hand a request to PurchaseRouter. On success they show
 * either a paywall or a success screen, depending on EngagingSuccessExperiment. The init block
 * switches paywallNOpenInteractor on and onCleared switches it off, so that flag follows the
 * ViewModel's lifetime.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.analytics.domain.model.AnalyticsEvent

class WebViewViewModel(
    private val fragmentContext: BottomSheetArguments,
    private val router: ScreenNavigator2,
    private val interactor: WebViewInteractor,
    private val externalInteractor: UrlHandler,
    private val childrenUtils: ChildrenUtils,
    private val authenticationInteractor: AuthenticationInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val marketingAnalytics: MarketingAnalytics,
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    mapper: FragmentRouteMapper,
    private val buildConfigProvider: BuildConfigProvider,
    private val purchaseStarter: PurchaseRouter,
    private val successScreenStarter: SuccessScreenRouter,
    private val engagingSuccessExperiment: EngagingSuccessExperiment,
    private val paywallsStarter: PaywallsStarter,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
) : ViewModel(), UniversalBlockViewModel {

    /**
     * Mapped once from the arguments at construction; nothing in this class writes a new value
     * afterwards.
     */
    private val viewState = MutableStateFlow(mapper.map(fragmentContext))
    /**
     * Starts as true and is exposed as canGoBack; only resetLoading and the year-purchase callback
     * set it, and both set it to false.
     */
    private val loadingState = MutableStateFlow(true)

    /**
     * Created with no replay and no buffer, so an event emitted while nothing is collecting is
     * dropped rather than kept.
     */
    private val eventFlow = MutableSharedFlow<WebViewEvent>()

    // The page may ask to be closed on back instead of navigating back inside the web view
    private val closeOnBack: Boolean
    init {
        // Parsed once, so the flag cannot change during the ViewModel's life. Android treats a
        // missing parameter as the default false, and "false" or "0" as false, so
        // "?close_on_back=1" gives true and "?close_on_back=0" gives false.
        closeOnBack = run {
            val uri = Uri.parse(fragmentContext.url)
            uri.getBooleanQueryParameter("close_on_back", false)
        }
        // Paired with the reset in onCleared.
        paywallNOpenInteractor.isEnabled = true
    }

    /**
     * These getters return the mutable flows themselves, so the view can also write to them.
     */
    override val items: MutableStateFlow<WebViewState> get() = viewState
    override val canGoBack: MutableStateFlow<Boolean> get() = loadingState
    override val events: MutableSharedFlow<WebViewEvent> get() = eventFlow

    override fun removeJavascriptInterfaces() {
        viewModelScope.launch {
            events.emit(WebViewEvent.RemoveJavascriptInterfaces)
        }
    }

    /**
     * Every path that closes the page goes through here. The result says how it closed: Default,
     * Data with the page's payload, or PurchaseCompleted.
     */
    private fun dismissPaywall(result: PaymentResult) {
        viewModelScope.launch {
            events.emit(WebViewEvent.Dismiss(result))
        }
    }

    /**
     * Shared by the web_screen, web_popup and web_popup_closed events; the four keys come straight
     * from the arguments.
     */
    private fun buildAnalyticsParams(): Map<String, String> {
        return mapOf(
            "ar" to fragmentContext.ar,
            "url" to fragmentContext.url,
            "function" to fragmentContext.function,
            "reason" to fragmentContext.reason,
        )
    }

    /**
     * With a promo, the ar and commonAnalyticsDataKey passed in are ignored in favour of fixed
     * deeplink values. The params are only used on the success-screen branch. onDismiss runs when
     * the paywall or success screen closes; null means nothing runs then.
     */
    private fun openSubscription(ar: String, commonAnalyticsDataKey: String, onDismiss: (() -> Unit)?) {
        val params = if (fragmentContext.promo != null) {
            SuccessPaymentParams("subscription", "deeplink", "partners_promo_trial", "month")
        } else {
            SuccessPaymentParams("subscription", ar, "", commonAnalyticsDataKey)
        }
        if (engagingSuccessExperiment.isActive()) {
            val flags = PaywallTrigger.UpgradeFlags(
                from = "subscription",
                isPremium = false,
                isMinutes = false,
                isUpgrade = false,
            )
            paywallsStarter.open(flags, ar) { onDismiss?.invoke() }
        } else {
            successScreenStarter.showSuccessScreen(params, PlanTier.CARE, onClosed = onDismiss)
        }
    }

    /**
     * A null productId returns before any request is built; onNoSkuPurchase and SKU lookups that
     * yield null rely on this to do nothing beyond their dismissal.
     */
    private fun startPurchase(productId: String?, ar: String) {
        if (productId == null) return
        val request = PurchaseParameters.BaseParameters(
            sku = productId,
            purchaseOption = PurchaseOption.PromotionOption(),
            ar = ar,
            type = "",
            product = "",
        )
        // Only PurchaseResult.Success is acted on; any other result is ignored.
        purchaseStarter.route(request, callback = { result ->
            if (result is PurchaseResult.Success) {
                // The unlimited-minutes product is reported as "minutes" and every other product
                // as "subscription".
                // Minutes products as PlanTier.REGULAR are a guess.
                val isMinutes = PlanTier.fromSku(productId) == PlanTier.REGULAR
                val purchaseSource = if (isMinutes) "minutes" else "subscription"
                if (engagingSuccessExperiment.isActive()) {
                    val flags = PaywallTrigger.UpgradeFlags(
                        from = purchaseSource,
                        isPremium = false,
                        isMinutes = isMinutes,
                        isUpgrade = false,
                    )
                    // Unlike openSubscription, no close callback is passed here, so nothing
                    // follows the paywall closing.
                    paywallsStarter.open(flags, ar)
                } else {
                    val params = SuccessPaymentParams(purchaseSource, ar, "", "")
                    // The tier comes from the SKU, so a REGULAR SKU shows the REGULAR tier with
                    // source "minutes".
                    successScreenStarter.showSuccessScreen(params, PlanTier.fromSku(productId))
                }
            }
        })
    }

    /**
     * Only fires for a full-screen presentation whose URL has the offer landing prefix; called
     * from onCleared.
     */
    private fun sendMtsLandingCloseEvent() {
        if (fragmentContext.presentation == WebViewPresentation.FULL_SCREEN &&
            fragmentContext.url.startsWith("https://offer.partner.example/")
        ) {
            analyticsTracker.trackMap("mts_junior_landing_close", mapOf("ar" to fragmentContext.ar), true, true)
        }
    }

    /**
     * A promo takes precedence, so a promo close never also sends web_popup_closed or
     * web_screen_closed.
     */
    private fun sendCloseAnalytics() {
        val promo = fragmentContext.promo
        if (promo != null) {
            analyticsTracker.trackMap(
                "licence_deep_link_enter_card_details_close",
                mapOf(
                    "app" to promo.app,
                    "code" to promo.code,
                    "network" to promo.network,
                    "campaign" to promo.campaign,
                    "trial" to promo.trial,
                ),
            )
        } else {
            // A popup reports the shared params; every other presentation sends a bare event.
            when (fragmentContext.presentation) {
                WebViewPresentation.POP_UP -> analyticsTracker.trackMap("web_popup_closed", buildAnalyticsParams(), true, false)
                else -> analyticsTracker.trackEmpty("web_screen_closed", false, false)
            }
        }
    }

    /**
     * Sends up to four events. Unlike the close event, the landing open event fires for any
     * presentation.
     */
    private fun sendOpenAnalytics() {
        val url = fragmentContext.url
        if (url.startsWith("https://offer.partner.example/")) {
            analyticsTracker.trackMap("mts_junior_landing_open", mapOf("ar" to fragmentContext.ar), true, true)
        }
        val promo = fragmentContext.promo
        if (promo != null) {
            analyticsTracker.trackMap(
                "licence_deep_link_enter_card_details",
                mapOf(
                    "app" to promo.app,
                    "code" to promo.code,
                    "network" to promo.network,
                    "campaign" to promo.campaign,
                    "trial" to promo.trial,
                ),
            )
        }
        // Any presentation other than FULL_SCREEN is reported as a popup.
        val analyticsEventName = when (fragmentContext.presentation) {
            WebViewPresentation.FULL_SCREEN -> "web_screen"
            else -> "web_popup"
        }
        analyticsTracker.trackMap(analyticsEventName, buildAnalyticsParams(), true, false)
        if (url.startsWith("watch") && externalInteractor.isEnabled) {
            analyticsTracker.trackMap(
                "marketing_web_view",
                mapOf("url" to fragmentContext.url),
            )
        }
    }

    // ============ UniversalBlockViewModel ============
    override fun close() {
        // Analytics are sent at once, while the Dismiss emission runs later on viewModelScope.
        sendCloseAnalytics()
        dismissPaywall(PaymentResult.Default)
    }

    override fun dismiss() {
        sendOpenAnalytics()
    }

    /**
     * Dismiss is requested before navigating; when resolveLink returns null, only the dismissal
     * happens.
     */
    override fun open() {
        dismissPaywall(PaymentResult.Default)
        val link = interactor.resolveLink(fragmentContext.link)
        if (link != null) router.openLink(link)
    }

    /**
     * The event is tracked whether or not the page closes; with isNeedClose, the close analytics
     * and Dismiss come before the link opens.
     */
    override fun openExternal(url: String, isNeedClose: Boolean) {
        analyticsTracker.trackMap("web_popup_open_external", mapOf("ar" to fragmentContext.ar, "url" to url), true, false)
        if (isNeedClose) close()
        router.openLink(url)
    }

    /**
     * Delegates to UrlHandler; no event is emitted and the view state is untouched.
     */
    override fun updateExternalUrl(newUrl: String) {
        externalInteractor.openUrl(newUrl)
    }

    /**
     * A null uri is ignored.
     */
    override fun updateUrl(uri: Uri?) {
        val urlString = uri?.toString() ?: return
        viewModelScope.launch { events.emit(WebViewEvent.Url(urlString)) }
    }

    override fun openChildScreen(nameScreen: String) {
        val child = childrenUtils.getSelectedChild()
        router.openScreen(nameScreen, child)
    }

    override fun updateUserSettings() {
        // Runs on viewModelScope, so the reload is cancelled if the ViewModel is cleared first.
        viewModelScope.launch { authenticationInteractor.reloadUser("WebViewFragment") }
    }

    override fun onActionOrDeeplink(actionOrDeeplinkUrl: String, childId: String) {
        dismissPaywall(PaymentResult.Default)
        router.openActionOrDeeplink(actionOrDeeplinkUrl, childId)
    }

    override fun onArticleClick(articleId: Int) {
        // An override referrer wins over ar; onSourceAction uses the same rule.
        val ar = fragmentContext.referrerOverride ?: fragmentContext.ar
        router.openArticle(ar, articleId)
    }

    override fun onOpenScreen(id: Int) {
        router.openArticleById(id, fragmentContext.presentation.analyticsName)
    }

    override fun onOpenPaywallRequested() {
        dismissPaywall(PaymentResult.Default)
        router.openShareMinutes(fragmentContext.ar, PaywallTrigger.Subscription)
    }

    /**
     * The four plan clicks share one pattern: dismiss, look up the SKU by type, then start a
     * promotion purchase. A null SKU leaves only the dismissal.
     */
    override fun onOfferSubscriptionClick() {
        dismissPaywall(PaymentResult.Default)
        val sku = interactor.skuFor(SubscriptionProducts.Type.SUBSCRIPTION_OFFER)
        startPurchase(sku, fragmentContext.ar)
    }

    override fun onAnnualPlanClick() {
        dismissPaywall(PaymentResult.Default)
        val sku = interactor.skuFor(SubscriptionProducts.Type.SUBSCRIPTION_YEAR)
        startPurchase(sku, fragmentContext.ar)
    }

    override fun onSubscriptionMonthClick() {
        dismissPaywall(PaymentResult.Default)
        val sku = interactor.skuFor(SubscriptionProducts.Type.SUBSCRIPTION_MONTH)
        startPurchase(sku, fragmentContext.ar)
    }

    override fun onForeverSubscriptionClick() {
        dismissPaywall(PaymentResult.Default)
        val sku = interactor.skuFor(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER)
        startPurchase(sku, fragmentContext.ar)
    }

    /**
     * The existing external product ID only gates the upgrade; the request uses the year SKU. This
     * path does not dismiss the page first.
     */
    override fun onYearPurchaseClick() {
        val billing = billingInteractor.filteredBillingInformation
        val sku = billing.externalProductId
        if (sku == null) return
        val uriSku = interactor.skuFor(SubscriptionProducts.Type.SUBSCRIPTION_YEAR)
        val request = PurchaseParameters.BaseParameters(
            sku = uriSku,
            purchaseOption = PurchaseOption.UpgradeOption(
                contract = PurchaseOption.ContractType.LICENSE,
                strategy = PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_FULL_PRICE,
            ),
            ar = fragmentContext.ar,
            type = "year",
            product = "year",
        )
        // Any result, successful or not, sets canGoBack to false. Success then opens the
        // subscription flow with the "year" key and no close callback.
        purchaseStarter.route(request, callback = { result ->
            canGoBack.value = false
            if (result is PurchaseResult.Success) {
                openSubscription(fragmentContext.ar, "year", null)
            }
        })
    }

    /**
     * The page's payload, possibly null, is passed through in the Dismiss result.
     */
    override fun onDataReceived(data: String?) {
        dismissPaywall(PaymentResult.Data(data))
    }

    override fun onPurchaseSuccess(data: String?) {
        // The Dismiss carrying PurchaseCompleted is emitted only after the paywall or success
        // screen closes, not when the purchase is reported.
        openSubscription("webpopup", "") {
            dismissPaywall(PaymentResult.PurchaseCompleted(data))
        }
    }

    override fun onNoSkuPurchase() {
        dismissPaywall(PaymentResult.Default)
        // startPurchase returns at once on null, so this call adds nothing to the dismissal.
        startPurchase(null, fragmentContext.ar)
    }

    override fun onPopupClosed() {
        // Sends the same event as the popup branch of sendCloseAnalytics, but regardless of
        // presentation or promo.
        analyticsTracker.trackMap("web_popup_closed", buildAnalyticsParams(), true, false)
        dismissPaywall(PaymentResult.Default)
    }

    override fun onSkuPurchaseClick(skuId: String) {
        dismissPaywall(PaymentResult.Default)
        startPurchase(skuId, fragmentContext.ar)
    }

    override fun onDismissRequested() {
        dismissPaywall(PaymentResult.Default)
    }

    override fun onCloseAndNavigate(url: String) {
        // close runs first, so close analytics are sent and Dismiss is queued before the URL
        // opens.
        close()
        router.openUrl(url)
    }

    override fun onShareAchievement(shareMessage: String) {
        val data = mapOf("ar" to fragmentContext.ar, "campaign" to "child_achievement")
        analyticsTracker.trackMap("web_popup_share_achievement", data, true, false)
        router.shareText(shareMessage)
    }

    override fun onVoiceAssistantConnect() {
        // Builds without the voice assistant ignore the request entirely. Otherwise the page
        // closes before the click is tracked and the router closes.
        if (!buildConfigProvider.isVoiceAssistantAvailable()) return
        close()
        analyticsTracker.trackMap("voice_assistant_connect_button_click", mapOf("assistant" to "yandex_alice"), false, false)
        router.close()
    }

    override fun onSharePopupClick() {
        analyticsTracker.trackEmpty("web_popup_share", true, false)
        // The share popup is a guess.
        router.goToShareMinutes()
    }

    /**
     * Tracks every back press. It goes back inside the web view only when the arguments intercept
     * back, the page has history and close_on_back is not set. For example, interceptsBack true,
     * canGoBack true and close_on_back=1 still closes the page.
     */
    override fun setCanGoBack(canGoBack: Boolean) {
        analyticsTracker.track(AnalyticsEvent.Empty("web_screen_back_pressed", false, false))
        if (fragmentContext.interceptsBack && canGoBack && !closeOnBack) {
            viewModelScope.launch { events.emit(WebViewEvent.Back) }
        } else {
            close()
        }
    }

    override fun resetLoading() {
        canGoBack.value = false
    }

    override fun onSourceAction(source: String) {
        val ar = fragmentContext.referrerOverride ?: fragmentContext.ar
        router.openReason(ar, source)
    }

    /**
     * The action argument is not read; every call sends InitiateCheckout.
     */
    override fun onMarketingAction(action: String) {
        // The marketing action is a guess.
        marketingAnalytics.track(MarketingEvent.InitiateCheckout)
    }

    override fun onCleared() {
        // The flag is turned off and the landing close event is sent before the base cleanup runs.
        paywallNOpenInteractor.isEnabled = false
        sendMtsLandingCloseEvent()
        super.onCleared()
    }
}
