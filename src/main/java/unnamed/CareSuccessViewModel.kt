/*
 * Backs the success screen shown after a care plan purchase. It builds a fixed display state when
 * it is constructed and records analytics for each action. Button clicks become either one-off
 * events on events or direct calls to successCaseHandler. Creating the view model refreshes
 * billing and logs the screen view. The share action builds a URL from config and user
 * identifiers, then hands it to successCaseHandler.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.paywalls.successscreen.R
import org.nordatra.styles.parent.R as parent_styleR

class CareSuccessViewModel(
    private val params: CareSuccessParams,
    private val analyticsFacade: PurchaseSuccessTracker,
    private val purchaseProcessingProvider: PaymentMethodsSource,
    private val router: Router4,
    private val successCaseHandler: SuccessCaseRouter,
    private val userProvider: UserProvider,
    checker: FlagHolder2,
    resourcesProvider: ResourcesProvider,
    billingInteractor: SubscriptionManager,
    private val config: AppConfig,
    private val uidProvider: UidProvider,
    private val buildConfigProvider: BuildConfigProvider,
) : BaseViewModel() {

    /**
     * The state is built once: checker.isEnabled() picks both the instruction text and the icon,
     * so the two stay paired, and no method here changes the state later.
     */
    private val stateMutable = MutableStateFlow(
        CareSuccessState(
            resourcesProvider.getString(R.string.success_care_title),
            resourcesProvider.getString(
                if (checker.isEnabled()) {
                    R.string.success_care_instruction_new_iu
                } else {
                    R.string.success_care_instruction_old_iu
                }
            ),
            if (checker.isEnabled()) {
                R.drawable.success_care_settings_ic
            } else {
                parent_styleR.drawable.ic_arrow_in_text
            },
            checker.isVisible()
        )
    )
    val state = stateMutable.asStateFlow()

    /**
     * This flow has no replay or buffer, so an event emitted while nothing collects is dropped,
     * and otherwise emit waits for the collectors.
     */
    private val eventsMutable = MutableSharedFlow<CareSuccessEvent>()
    val events = eventsMutable.asSharedFlow()


    init {
        billingInteractor.refreshBilling()
        analyticsFacade.trackScreenSuccess(params, PlanTier.CARE)
    }

    private fun emitCloseEvent() {
        analyticsFacade.trackSuccessEvent("button_success_payment_close_clicked", params, PlanTier.CARE)
        viewModelScope.launch { eventsMutable.emit(CareSuccessEvent.Close) }
    }

    private fun emitMoreCareEvent() {
        analyticsFacade.sendUpgradeClicked(params, PlanTier.CARE)
        viewModelScope.launch { eventsMutable.emit(CareSuccessEvent.MoreCare) }
    }

    /**
     * Closes through successCaseHandler directly instead of emitting an event, and uses a
     * different analytics call than emitCloseEvent.
     */
    fun onCloseClick() {
        successCaseHandler.close()
        analyticsFacade.sendPaymentCloseClicked(params, PlanTier.CARE)
    }

    fun onMoreCareClick() {
        // When settings are hidden, this button acts as close and sends the close event with its
        // own analytics name.
        if (state.value.isSettingsVisible) {
            emitMoreCareEvent()
        } else {
            emitCloseEvent()
        }
    }

    fun onShareClick() {
        val purchaseProcessingMethods = purchaseProcessingProvider.getPaymentMethodsParams()
        analyticsFacade.trackShareFree(purchaseProcessingMethods, PlanTier.CARE)

        val userId = userProvider.get()?.id
        val uid = uidProvider.getUid()
        val adId = generateRandomString()
        // With sharing enabled, the fixed shareUrl is used; otherwise the URL carries the user id,
        // the uid and the new adId as query parameters.
        val url = if (buildConfigProvider.isShareEnabled()) {
            config.shareUrl
        } else {
            with(config) {
                "${shareBaseUrl}&referral_user_id=${userId}&referral_user_uid=${uid}&fmksh=${adId}"
            }
        }
        // adId is passed even when the fixed URL does not contain it.
        successCaseHandler.share(url, adId, params.referrer)
    }
}
