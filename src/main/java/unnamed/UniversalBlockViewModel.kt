package unnamed

import android.net.Uri
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Screen model exposing back navigation state, items and events; it is the output of the page's
 * bridges ([ChildScreenView]), whose calls it answers with its own handlers below.
 */
interface UniversalBlockViewModel : ChildScreenView {
    /**
     * Specifies whether the screen can navigate back.
     *
     * @param canGoBack True if the screen can go back, false otherwise.
     */
    fun setCanGoBack(canGoBack: Boolean)

    /**
     * Closes the screen; unlike setCanGoBack, this takes no argument and is not tied to the
     * back-navigation stream.
     */
    fun dismiss()

    /**
     * Stream indicating whether the screen can navigate back.
     */
    val canGoBack: MutableStateFlow<Boolean>

    /**
     * Stream of items shown on the screen.
     */
    val items: MutableStateFlow<WebViewState>

    /**
     * Stream of events handled by the screen.
     */
    val events: MutableSharedFlow<WebViewEvent>

    fun removeJavascriptInterfaces()
    fun updateExternalUrl(newUrl: String)
    fun updateUrl(uri: Uri?)
    fun openChildScreen(nameScreen: String)
    fun updateUserSettings()
    fun onActionOrDeeplink(actionOrDeeplinkUrl: String, childId: String)
    fun onArticleClick(articleId: Int)
    fun onOpenScreen(id: Int)
    fun onOpenPaywallRequested()
    fun onOfferSubscriptionClick()
    fun onAnnualPlanClick()
    fun onSubscriptionMonthClick()
    fun onForeverSubscriptionClick()
    fun onYearPurchaseClick()
    fun onPurchaseSuccess(data: String?)
    fun onNoSkuPurchase()
    fun onPopupClosed()
    fun onSkuPurchaseClick(skuId: String)
    fun onDismissRequested()
    fun onCloseAndNavigate(url: String)
    fun onShareAchievement(shareMessage: String)
    fun onVoiceAssistantConnect()
    fun onSharePopupClick()
    fun resetLoading()
    fun onSourceAction(source: String)
    fun onMarketingAction(action: String)

    // The page's calls, by the handler of the same meaning. The app screens the page may name
    // (detectors, settings, statistics, zones, main, help) have no handler here: those calls do
    // nothing on this screen.
    override fun success(data: String?) = onPurchaseSuccess(data)
    // The error's dismissal, the marketing action and the purchases below are a guess.
    override fun error(data: String?) = onDismissRequested()
    override fun openFunction(url: String) = onCloseAndNavigate(url)
    override fun openFunctionFromSource(source: String) = onSourceAction(source)
    override fun handleAction(action: String) = onMarketingAction(action)
    override fun handleChildAction(actionOrDeeplinkUrl: String, childId: String) =
        onActionOrDeeplink(actionOrDeeplinkUrl, childId)
    override fun openDetectors() {}
    override fun openDetectorSettings() {}
    override fun openDetectorHistory() {}
    override fun openSettings() {}
    override fun openChildSettings() {}
    override fun openAppStat(data: String?) {}
    override fun openAppStatSettings() {}
    override fun openPurchase() = onNoSkuPurchase()
    override fun openSubscriptions() = onOfferSubscriptionClick()
    override fun openArticle(articleId: Int) = onArticleClick(articleId)
    override fun restorePurchases() {}
    override fun buy(skuId: String) = onSkuPurchaseClick(skuId)
    override fun openPaywall() = onOpenPaywallRequested()
    override fun openNotificationCenter() {}
    override fun openZoneEditor(id: Int) {}
    override fun refresh() = updateUserSettings()
    override fun share(shareMessage: String) = onShareAchievement(shareMessage)
    override fun openMain() {}
    override fun openHelp() {}
    override fun openUri(url: Uri?) = updateUrl(url)
    override fun changeUrl(newUrl: String) = updateExternalUrl(newUrl)
    override fun openScreen(nameScreen: String) = openChildScreen(nameScreen)
}
