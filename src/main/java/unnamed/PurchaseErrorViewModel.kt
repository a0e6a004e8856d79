/*
 * Drives the failed-purchase dialog from the error in parameters. It builds the dialog text once
 * from the error action and keeps it in the saved state. It turns each user action into an
 * analytics report plus a PurchaseErrorEvent.Result emitted on actions. The action that picks the
 * text also picks where the secondary button leads, so the two when blocks must stay in step.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.sources.billing.purchase.R

internal class PurchaseErrorViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: BuyErrorState,
    private val resourcesProvider: ResourcesProvider,
    private val analytics: PaymentScreenAnalytics
) : BaseViewModel() {


    val actions by emitter()

    /**
     * buildViewState() runs during construction; properties initialize in declaration order, after
     * the constructor properties it reads and before the init block below.
     */
    val viewState by savedStateHandle.savedState(buildViewState())

    /**
     * Both close paths emit Close but report a different source: "cross" for the primary button,
     * "container" for the root view.
     */
    val onEvent by eventHandler<PurchaseErrorAction> { event ->
        when(event) {
            PurchaseErrorAction.PrimaryButtonClick -> {
                analytics.reportFailedPopupClosed(parameters, "cross")
                actions.emit(PurchaseErrorEvent.Result(ErrorResult.Close))
            }
            PurchaseErrorAction.Root -> {
                analytics.reportFailedPopupClosed(parameters, "container")
                actions.emit(PurchaseErrorEvent.Result(ErrorResult.Close))
            }
            PurchaseErrorAction.PayOtherClick -> {
                analytics.reportFailedPopupAnotherTryClicked(parameters)
                // Choosing another payment method reports a retry click but emits Cancel, not
                // Retry.
                actions.emit(PurchaseErrorEvent.Result(ErrorResult.Cancel))
            }
            PurchaseErrorAction.SecondaryButtonClick -> {
                // Mirrors the button label from buildViewState. INSUFFICIENT_FUNDS shows the
                // try-again label and yields Retry. The limit and expired-card cases show help and
                // yield Support. Any other action shows close and yields Close.
                val navigateTo = when(parameters.action) {
                    InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS -> {
                        analytics.reportFailedPopupClicked(parameters)
                        ErrorResult.Retry
                    }
                    InAppBuyError.ErrorAction.EXCEED_WITHDRAWAL_FREQUENCY,
                    InAppBuyError.ErrorAction.EXPIRED_CARD -> {
                        analytics.reportFailedPopupSupportClicked(parameters)
                        ErrorResult.Support
                    }
                    else -> {
                        analytics.reportFailedPopupClosed(parameters, "button")
                        ErrorResult.Close
                    }
                }
                actions.emit(PurchaseErrorEvent.Result(navigateTo))
            }
        }
    }

    init {
        // Reported once per view model instance, after viewState has been built.
        analytics.reportFailedPopupShown(parameters)
    }
    private fun buildViewState() : DialogContent {
        // Null or empty descriptions become null, so the title falls back to the _empty string;
        // "4242" becomes "*4242" and fills the formatted title.
        val cardDescription = parameters.cardDescription.takeIf { it?.isNotEmpty() == true }?.let { "*$it" }
        // Only the strings vary by action; isPayOtherVisible always copies hasOtherPayMethods.
        return when(parameters.action) {
            InAppBuyError.ErrorAction.EXCEED_WITHDRAWAL_FREQUENCY -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getString(R.string.purchase_error_title_limit, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_limit_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_limit),
                    secondaryButton = resourcesProvider.getString(R.string.purchase_error_button_help),
                    isPayOtherVisible = parameters.hasOtherPayMethods
                )
            }
            InAppBuyError.ErrorAction.EXPIRED_CARD -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getString(R.string.purchase_error_title_expire, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_expire_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_expire),
                    secondaryButton = resourcesProvider.getString(R.string.purchase_error_button_help),
                    isPayOtherVisible = parameters.hasOtherPayMethods
                )
            }
            InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getString(R.string.purchase_error_title_no_money, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_no_money_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_no_money),
                    secondaryButton = resourcesProvider.getString(R.string.purchase_error_button_try_again),
                    isPayOtherVisible = parameters.hasOtherPayMethods
                )
            }
            else -> {
                // Any action not named above gets the generic error texts and a close button.
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getString(R.string.purchase_error_title_error, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_error_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_error),
                    secondaryButton = resourcesProvider.getString(R.string.purchase_error_button_close),
                    isPayOtherVisible = parameters.hasOtherPayMethods
                )
            }
        }
    }
}
