package unnamed

import android.content.Context

/**
 * How the paywalls and the screens that sell start a purchase, in their callers' forms (written from them:
 * PaywallsInternalRouter, WatchOnboardingPresenter, WebViewViewModel, SubscriptionManagementPresenter): the purchase
 * screen for [parameters] over [activity], or over the next screen host when none is given, its result to [callback].
 * The purchase router (`PurchaseRouter.route`) is it.
 */
interface PurchaseStarter {
    fun startPurchase(parameters: PurchaseParameters, activity: Context? = null, callback: (PurchaseResult) -> Unit)

    fun start(parameters: PurchaseParameters, callback: (PurchaseResult) -> Unit) = startPurchase(parameters, null, callback)
}
