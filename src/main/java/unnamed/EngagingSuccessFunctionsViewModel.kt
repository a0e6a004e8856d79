/*
 * Drives a paged success screen that steps through a list of functions by index and reports each
 * step to the analytics listener. Button and area clicks move the index forward; on the last page
 * they run close instead. goBack is passed to the close handler and moves the index back, or
 * navigates back when already at the first page. Each analytics call reads its action key from the
 * current view state, so every call that describes a move runs before the state update. Closing
 * either opens the upgrade screen with a cleared stack or passes the premium flag to the close
 * delegate.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import unnamed.FunctionsState.FunctionType
import unnamed.SubscriptionOfferType as PaywallScreenType

internal class EngagingSuccessFunctionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val parameters: EngagingSuccessFunctionsParameters,
    private val functionChecker: FeatureChecker,
    mapper: EngagingSuccessMapper,
    private val premiumIconEnabler: PremiumIconEnabler,
    private val analytics: PaywallPurchaseListener,
) : BaseViewModel() {
    val actions by emitter()
    /**
     * actions is handed to this handler, so it has to be declared first. Delegates are initialised
     * in declaration order.
     */
    private val closeDelegate by savedStateHandle.createCloseHandler(
        dependencies.container,
        actions,
        ::goBack,
    )

    val viewState by savedStateHandle.viewStateHolder(mapper.createInitialState(parameters))

    private val closer = closeDelegate

    /**
     * Exposes the close delegate's listener, so a close from outside goes through goBack.
     */
    val onCloseEvent get() = closer.eventListener

    val onEvent by eventHandler { event: UiEvent2 ->
        when (event) {
            is UiEvent2.OnCrossClick -> {
                analytics.trackSuccessScreenSlideClosed(
                    getActionKey(),
                    getUserIdValue(),
                    getSourceInfo(),
                    getPurchaseSource()
                )
                close()
            }

            is UiEvent2.OnButtonClick,
            is UiEvent2.OnAreaClick,
                -> {
                // Example: with count 3 and index 2, nextIndex is 3, so the last page closes
                // instead of advancing.
                val nextIndex = viewState.value.index + 1
                if (nextIndex >= viewState.value.count) {
                    // The icon is enabled only when both the parameters and the current toggle are
                    // premium.
                    if (parameters.isPremium && viewState.value.isPremium) {
                        premiumIconEnabler.enable()
                    }
                    // The first argument is the toggle state when the parameters are premium, and
                    // null otherwise.
                    analytics.trackSuccessScreenIconClicked(
                        viewState.value.isPremium.takeIf { parameters.isPremium },
                        getActionKey(),
                        getUserIdValue(),
                        getSourceInfo(),
                        getPurchaseSource(),
                    )
                    close()
                } else {
                    // Both keys are read before update, so the second key still names the
                    // function being left.
                    analytics.trackSuccessScreenSlide(
                        getActionKey(nextIndex),
                        getActionKey(),
                        getUserIdValue(),
                        getSourceInfo(),
                        getPurchaseSource()
                    )
                    // Moving forward marks the new page as loading. Moving back in goBack clears
                    // that flag.
                    viewState.update(viewState.value.copy(index = nextIndex, isLoading = true))
                }
            }

            is UiEvent2.OnPremiumIconSwitch -> {
                // The new toggle value is computed first so that the analytics event and the state
                // update get the same value.
                val isPremium = !viewState.value.isPremium
                analytics.trackSuccessScreenIconToggle(
                    isPremium,
                    getUserIdValue(),
                    getSourceInfo(),
                    getPurchaseSource()
                )
                viewState.update(viewState.value.copy(isPremium = isPremium))
            }
        }
    }

    init {
        // The premium flag is set before the first analytics call, so that event sees the final
        // flag.
        // The paywall's premium look (setPremiumFlag exists nowhere): the container's status bar as on the premium
        // (dark) plan, as the statistics toggle's.
        dependencies.container.switchTheme(
            !(parameters.isPremium || functionChecker.isEnabled())
        )
        // The opening slide event has no previous function, so its second key is null.
        analytics.trackSuccessScreenSlide(
            getActionKey(),
            null,
            getUserIdValue(),
            getSourceInfo(),
            getPurchaseSource()
        )
    }

    private fun getPurchaseSource() = dependencies.container.screenConfig

    // Defaults to the function shown at the current index.
    private fun getActionKey(index: Int = viewState.value.index): String {
        // This when has no else branch, so each FunctionType needs its own key here. An index
        // outside actionKeys throws.
        return when (viewState.value.actionKeys[index]) {
            FunctionType.TIME -> "app_stat"
            FunctionType.NOTIFICATION -> "places"
            FunctionType.ROUTE -> "routes"
            FunctionType.SIGNAL -> "loud_signal"
            FunctionType.BLOCK -> "app_block"
            FunctionType.WHITELIST -> "whitelist"
            FunctionType.ANTI_REMOVAL -> "ban_deletion"
            FunctionType.PREMIUM_ICON -> "premium_icon"
        }
    }

    private fun close() {
        // Only non-premium parameters with a hard close go to the upgrade screen. Every other case
        // reports the premium flag to the close delegate.
        if (!parameters.isPremium && functionChecker.isHardClose()) {
            dependencies.container.setReferrer("after_buy_success")
            val params = UpgradeAfterSuccessParameters(isFromSuccess = true)
            // withClearStack is true, so the success screen is not left on the back stack behind
            // the upgrade screen.
            dependencies.navigator.goTo(
                destination = PaywallScreenType.UPGRADE_AFTER_SUCCESS,
                parameters = object : JsonSerializer2 {
                    // params is encoded with the Json instance the navigator supplies.
                    override fun serialize(json: Json): String = json.encodeToString(params)
                },
                withClearStack = true
            )
        } else {
            closeDelegate.onPurchaseResult(parameters.isPremium)
        }
    }

    private fun getSourceInfo() = parameters.paywallContext
    private fun getUserIdValue() = parameters.type

    private fun goBack() {
        // Example: at index 0, nextIndex is -1, so the screen is reported as closed and the
        // navigator goes back.
        val nextIndex = viewState.value.index - 1
        if (nextIndex < 0) {
            analytics.trackSuccessScreenSlideClosed(
                getActionKey(),
                getUserIdValue(),
                getSourceInfo(),
                getPurchaseSource()
            )
            dependencies.navigator.back()
        } else {
            analytics.trackSuccessScreenSlide(
                getActionKey(nextIndex),
                getActionKey(),
                getUserIdValue(),
                getSourceInfo(),
                getPurchaseSource()
            )
            viewState.update(viewState.value.copy(index = nextIndex, isLoading = false))
        }
    }

    /**
     * The fixed SerialName keeps the encoded type name the same even if this class is renamed or
     * moved.
     */
    @Serializable
    @SerialName("org.nordatra.support.paywalls.engagingsuccess.viewmodel.functions.EngagingSuccessFunctionsViewModel.UpgradeAfterSuccessParameters")
    private class UpgradeAfterSuccessParameters(private val isFromSuccess: Boolean)
}
