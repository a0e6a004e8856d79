/*
 * Lists the actions that can be asked of a child screen: closing and opening, navigation to
 * functions, detectors, settings, app statistics, purchases, articles and zone editing, and
 * sharing, URL changes and external links.
 */
package unnamed

import android.net.Uri

interface ChildScreenView {

    fun close()
    fun open()

    /** The payment page's answers: a failure and a success, each with the page's data (may be null). */
    fun error(data: String?)
    fun success(data: String?)

    fun openFunction(url: String)
    fun openFunctionFromSource(source: String)
    fun handleAction(action: String)
    /**
     * Takes a child id alongside the action or deeplink URL, unlike handleAction, which gets the
     * action alone.
     */
    fun handleChildAction(actionOrDeeplinkUrl: String, childId: String)

    fun openDetectors()
    fun openDetectorSettings()
    fun openDetectorHistory()

    fun openSettings()
    fun openChildSettings()

    fun openAppStat(data: String?)

    fun openAppStatSettings()

    fun openPurchase()
    fun openSubscriptions()
    fun openArticle(articleId: Int)
    fun restorePurchases()
    fun buy(skuId: String)
    fun openPaywall()

    fun openNotificationCenter()

    fun onDataReceived(data: String?)

    fun openZoneEditor(id: Int)

    fun refresh()
    fun openExternal(url: String, isNeedClose: Boolean = false)

    fun share(shareMessage: String)

    fun openMain()

    fun openHelp()

    fun openUri(url: Uri?)

    fun changeUrl(newUrl: String)
    fun openScreen(nameScreen: String)
}
