/*
 * Backs the screen shown after a successful purchase: the constructor flags pick a plan label and
 * screen type, analytics are sent for the screen view, more clicks and closes, and UI events
 * either open a follow-up screen or close with a purchase result. The init block runs after every
 * property initializer above, so closeDelegate and viewState already exist when it starts the
 * interactor, marks the container shown and logs the view.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class EngagingSuccessViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val parameters: EngagingSuccessParameters,
    private val functionChecker: FeatureChecker,
    private val analytics: EngagingSuccessAnalytics,
    private val interactor: EngagingSuccessInteractor
) : BaseViewModel() {

    val actions: ViewActionEmitter by viewActions()

    /**
     * Both callbacks call onLeaveScreen, report CloseResult.PurchaseResult with isCarePlus, then
     * close the navigator, in that order; only the system path also tracks a close with source
     * "system".
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createCloseHandler(
        container = dependencies.container,
        actions = actions,
        onSystemClick = {
            interactor.onLeaveScreen()
            analytics.trackClose("system", planName, planInfo, analyticsData)
            dependencies.container.onResult(CloseResult.PurchaseResult(parameters.isCarePlus))
            dependencies.navigator.close()
        },
        closeAction = {
            interactor.onLeaveScreen()
            dependencies.container.onResult(CloseResult.PurchaseResult(parameters.isCarePlus))
            dependencies.navigator.close()
        }
    )

    /**
     * Flags are checked in order, so isCarePlus wins: isCarePlus and isMinutes both true gives
     * CARE_PLUS. With hasCloseButton true and isCloseDelayed true the button starts hidden until
     * the update at the end of onEvent.
     */
    val viewState by savedStateHandle.savedState(
        EngagingState(
            type = if (parameters.isCarePlus) {
                EngagingState.Type.CARE_PLUS
            } else if (parameters.isMinutes) {
                EngagingState.Type.MINUTES
            } else {
                EngagingState.Type.CARE
            },
            isCloseButtonVisible = interactor.hasCloseButton() && !interactor.isCloseDelayed()
        )
    )

    private val closeHandler = closeDelegate

    val onEvent: (UiEvent) -> Unit by eventHandler { event: UiEvent ->
        when (event) {
            is UiEvent.OnMoreClick -> {
                interactor.onLeaveScreen()
                analytics.trackMoreClick(planName, planInfo, analyticsData)
                val parameters = EngagingSuccessFunctionsParameters(
                    isPremium = parameters.isCarePlus,
                    shouldShowAllFunctions = parameters.isCarePlus && !parameters.isUpgrade,
                    type = planName,
                    paywallContext = parameters.paywallContext
                )
                // The serializer captures the local parameters and encodes them with whatever Json
                // the navigator passes in.
                dependencies.navigator.goTo(
                    destination = SubscriptionOfferType.ENGAGING_SUCCESS_FUNCTIONS,
                    parameters = object : JsonSerializer2 {
                        override fun serialize(json: Json): String = json.encodeToString(parameters)
                    }
                )
            }

            is UiEvent.OnSkipClick -> {
                interactor.onLeaveScreen()
                analytics.trackClose("button", planName, planInfo, analyticsData)
                // The upgrade offer is tried only for a plan that is not care-plus and only when
                // the checker allows it, with the referrer set before navigating; otherwise the
                // screen closes with the care-plus flag as the result.
                if (!parameters.isCarePlus && functionChecker.isUpgradeAvailable()) {
                    dependencies.container.setReferrer("after_buy_success")
                    val upgradeParameters = UpgradeAfterSuccessParameters(
                        isFromSuccess = true
                    )
                    dependencies.navigator.goTo(
                        SubscriptionOfferType.UPGRADE_AFTER_SUCCESS,
                        object : JsonSerializer2 {
                            override fun serialize(json: Json): String = json.encodeToString(upgradeParameters)
                        },
                        true
                    )
                } else {
                    closeDelegate.onPurchaseResult(parameters.isCarePlus)
                }
                // Returning here skips the close-button update below.
                return@eventHandler
            }

            // The buttons' roles are a guess.
            is UiEvent.OnGreatClick -> {
                interactor.onLeaveScreen()
                analytics.trackClose("button", planName, planInfo, analyticsData)
                // This path always reports isPremium false, whatever the plan.
                closeDelegate.onPurchaseResult(isPremium = false)
                return@eventHandler
            }

            is UiEvent.OnStartAnimationEnded -> {
                // only the view state update below
            }
            else -> {}
        }

        // Reached by OnMoreClick, OnStartAnimationEnded and any other event, revealing a close
        // button that was hidden at start.
        viewState.value = viewState.value.copy(
                isCloseButtonVisible = true
            )
    }

    private val analyticsData: ContainerContext
        get() = dependencies.container.screenConfig

    private val planInfo: PaywallContext
        get() = parameters.paywallContext

    private val planName: String
        get() = when {
            // Order matters: care-plus with isUpgrade gives "upgrade", care-plus alone
            // "care_plus", then "minutes", else "care".
            parameters.isCarePlus && parameters.isUpgrade -> "upgrade"
            parameters.isCarePlus -> "care_plus"
            parameters.isMinutes -> "minutes"
            else -> "care"
        }

    val eventHandler: (event: PaywallEvent2) -> Unit
        get() = closeHandler.eventListener

    init {
        interactor.start(parameters)

        dependencies.container.markShown()

        analytics.trackScreenShown(
            plan = planName,
            planInfo = planInfo,
            analyticsData = analyticsData
        )
    }

    /**
     * The fixed serial name keeps the encoded type name apart from where this class lives; the
     * only instance built here has isFromSuccess true.
     */
    @Serializable
    @SerialName("org.nordatra.support.paywalls.engagingsuccess.viewmodel.success.EngagingSuccessViewModel.UpgradeAfterSuccessParameters")
    private class UpgradeAfterSuccessParameters(
        private val isFromSuccess: Boolean
    )
}
