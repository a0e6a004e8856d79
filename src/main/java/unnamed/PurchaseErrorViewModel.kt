package unnamed

import androidx.lifecycle.SavedStateHandle
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.sources.billing.purchase.R

/**
 * Error dialog after a failed purchase; the texts and the button target both depend on
 * parameters.action.
 */
internal class PurchaseErrorViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: BuyErrorState,
    private val resourcesProvider: ResourcesProvider,
    private val analytics: PaymentScreenAnalytics
) : BaseViewModel() {


    val actions by EmitterFactory.create<ErrorAction>()

    /**
     * buildViewState runs during construction and needs only the constructor parameters.
     */
    val viewState by savedStateHandle.savedState(initialData = buildViewState())

    val onEvent by eventHandler<ErrorEvent> { event ->
        when(event) {
            ErrorEvent.Cross -> {
                // The second argument tells analytics which control closed the dialog: cross,
                // container or button.
                analytics.trackClose(parameters, "cross")
                actions.emit(ErrorAction.Navigate(NavigationTarget.Close))
            }
            ErrorEvent.Container -> {
                analytics.trackClose(parameters, "container")
                actions.emit(ErrorAction.Navigate(NavigationTarget.Close))
            }
            ErrorEvent.Store -> {
                analytics.trackStoreClick(parameters)
                actions.emit(ErrorAction.Navigate(NavigationTarget.Store))
            }
            ErrorEvent.Button -> {
                // Follows the same action split as buildViewState: top-up for insufficient funds,
                // support for the limit and expired-card errors, close for all others.
                val navigateTo = when(parameters.action) {
                    InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS -> {
                        analytics.trackTopUpClick(parameters)
                        NavigationTarget.TopUp
                    }
                    InAppBuyError.ErrorAction.EXCEED_WITHDRAWAL_FREQUENCY,
                    InAppBuyError.ErrorAction.EXPIRED_CARD -> {
                        analytics.trackSupportClick(parameters)
                        NavigationTarget.Support
                    }
                    else -> {
                        analytics.trackClose(parameters, "button")
                        NavigationTarget.Close
                    }
                }
                actions.emit(ErrorAction.Navigate(navigateTo))
            }
        }
    }

    init {
        // Tracked once per ViewModel instance, when it is created.
        analytics.trackShown(parameters)
    }
    private fun buildViewState() : DialogContent {
        // Null or empty gives null, which selects the "_empty" title; otherwise it is prefixed
        // with "*", e.g. "1234" becomes "*1234".
        val cardDescription = parameters.cardDescription.takeIf { it?.isNotEmpty() == true }?.let { "*$it" }
        return when(parameters.action) {
            InAppBuyError.ErrorAction.EXCEED_WITHDRAWAL_FREQUENCY -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getFormattedString(R.string.purchase_error_title_limit, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_limit_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_limit),
                    button = resourcesProvider.getString(R.string.purchase_error_button_help),
                    hasOtherPayMethods = parameters.hasOtherPayMethods
                )
            }
            InAppBuyError.ErrorAction.EXPIRED_CARD -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getFormattedString(R.string.purchase_error_title_expire, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_expire_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_expire),
                    button = resourcesProvider.getString(R.string.purchase_error_button_help),
                    hasOtherPayMethods = parameters.hasOtherPayMethods
                )
            }
            InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getFormattedString(R.string.purchase_error_title_no_money, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_no_money_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_no_money),
                    button = resourcesProvider.getString(R.string.purchase_error_button_try_again),
                    hasOtherPayMethods = parameters.hasOtherPayMethods
                )
            }
            else -> {
                DialogContent(
                    title = cardDescription?.let { resourcesProvider.getFormattedString(R.string.purchase_error_title_error, it) } ?: resourcesProvider.getString(R.string.purchase_error_title_error_empty),
                    description = resourcesProvider.getString(R.string.purchase_error_description_error),
                    button = resourcesProvider.getString(R.string.purchase_error_button_close),
                    hasOtherPayMethods = parameters.hasOtherPayMethods
                )
            }
        }
    }
}
