/*
 * Drives the paywalls container. It picks the first-day or later mode from app preferences once at
 * construction and keeps it in a state flow, which states() maps into pop-up or full-screen
 * drawing; close events go out over a shared flow. A buy click tracks analytics, shows progress
 * and runs the purchase, then closes and routes to the success screen. Any failure instead hides
 * progress, closes and routes to buying on the site. View creation and dismissal report analytics
 * and update first-day flags in the interactor and preferences.
 */
package org.nordatra.paywalls.starter.internal.container.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.paywalls.starter.internal.analytics.PaywallsAnalyticsFacade
import org.nordatra.paywalls.starter.internal.container.PaywallsContainerContext
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallType
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallsContainerType
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerEvent
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerState
import org.nordatra.paywalls.starter.internal.domain.PaywallsInteractor
import org.nordatra.paywalls.starter.internal.navigation.PaywallsRouter
import unnamed.PaywallContent
import unnamed.PaywallResult
import unnamed.PaywallsContainerState as ContainerViewState
import unnamed.PaywallsContainerType as ContainerViewType

internal class PaywallsContainerViewModel(
    val fragmentContext: PaywallsContainerContext,
    private val interactor: PaywallsInteractor,
    private val analyticsFacade: PaywallsAnalyticsFacade,
    val router: PaywallsRouter,
    private val appPreferencesProvider: AppPreferencesProvider,
) : ViewModel(), PaywallsContainerViewOutput {

    /**
     * Created with no replay, so an event emitted while no view collects is dropped.
     */
    override val events = MutableSharedFlow<PaywallsContainerEvent>()

    /**
     * Read from the current state each time; only init sets the mode.
     */
    private val containerType: PaywallsContainerType
        get() = containerState.value.containerType

    override val containerState: MutableStateFlow<PaywallsContainerState>

    /**
     * True only while a purchase coroutine runs; the exception handler resets it on failure.
     */
    private val progress = MutableStateFlow(false)

    init {
        // Example: isFirstDayActive true gives FIRST_DAY, shown as a pop-up with the first-day
        // year SKU; false gives SECOND_DAY.
        val containerType =
            if (appPreferencesProvider.isFirstDayActive) {
                PaywallsContainerType.FIRST_DAY
            } else {
                PaywallsContainerType.SECOND_DAY
            }
        containerState = MutableStateFlow(
            PaywallsContainerState(
                referrer = fragmentContext.referrer,
                containerType = containerType,
                paywallType = PaywallType.DETAILS
            )
        )
    }

    override fun states(): Flow<ContainerViewState> = containerState.map { state ->
        // The first day's paywall is a card over the screen, the later days' the full screen.
        ContainerViewState(
            containerType = if (state.containerType.isFirstDay) ContainerViewType.PopUp else ContainerViewType.Fullscreen(edgeToEdge = false),
            composeContent = PaywallContent.FragmentScreen(state.referrer, state.paywallType, state.containerType),
        )
    }

    // The paywalls are drawn on white.
    override fun lightSystemBars(): Flow<Boolean> = flowOf(true)

    override fun progressVisible(): Flow<Boolean> = progress

    override fun onOutsideClick() = onCloseClicked()

    override fun onCloseClicked() {
        // Launched because emit is a suspend function and the click arrives on a plain callback.
        viewModelScope.launch {
            events.emit(PaywallsContainerEvent.Close(PaywallResult.Closed))
        }
    }

    override fun onBuyClicked(sku: String, isYear: Boolean) {
        analyticsFacade.trackBuyClicked(fragmentContext.referrer, containerType, isYear)
        // Any exception thrown in the purchase coroutine, including from buy, lands here. Progress
        // is hidden and the container closes with Closed before routing to buy the same SKU on the
        // site.
        val handler = CoroutineExceptionHandler { _, _ ->
            progress.value = false
            // A new coroutine is needed because the failed one has finished and cannot emit.
            viewModelScope.launch {
                events.emit(PaywallsContainerEvent.Close(PaywallResult.Closed))
                router.goToBuyOnSite(sku, fragmentContext.referrer)
            }
        }
        viewModelScope.launch(handler) {
            progress.value = true
            val params = analyticsFacade.getParams(
                fragmentContext.referrer,
                containerType,
                isYear,
            )
            val purchase = interactor.buy(sku = sku, params = params)
            progress.value = false
            // Only a first-day purchase opened from the parent activity records the first-paywall
            // purchase flag.
            if (fragmentContext.referrer == REFERER_PARENT && containerType.isFirstDay) {
                interactor.setBuyOnFirstPaywall()
            }
            analyticsFacade.trackSuccessBought(
                contractId = purchase.contractId,
                referer = fragmentContext.referrer,
                type = containerType,
                isYear = isYear,
            )
            // Close is emitted before navigation in both the success and the fallback path.
            events.emit(PaywallsContainerEvent.Close(PaywallResult.Purchased(isYear)))
            // Routing follows the close and passes the day mode's analytics string, first_day or
            // regular.
            router.goToSuccessScreen(
                containerType.analyticsValue,
                isYear,
                fragmentContext.referrer,
            )
        }
    }

    override fun onViewCreated() {
        // Tracked on every view creation, before the early-close check below.
        analyticsFacade.trackBuyScreen(fragmentContext.referrer, containerType)
        // Returning from the push on a user who has already seen the first payment screen marks
        // the tariff screen shown and closes the container at once. The events have no replay, so
        // this waits for the view, which calls here once it collects them.
        if (interactor.wasFirstPaymentScreenShown() && fragmentContext.referrer == REFERER_PUSH_RETURN) {
            interactor.setFirstTariffScreenWasShown()
            viewModelScope.launch {
                events.emit(PaywallsContainerEvent.Close(PaywallResult.Closed))
            }
        }
    }

    override fun onDismissed() {
        analyticsFacade.trackBuyScreenClose(fragmentContext.referrer, containerType)
        // Only in the first-day mode does dismissal mark the first paywall closed and the first
        // payment screen shown.
        if (containerType.isFirstDay) {
            interactor.setCloseFirstPaywall()
            appPreferencesProvider.setFirstPaymentScreenWasShown()
        }
    }

    /**
     * Referrer values compared against fragmentContext.referrer; any other referrer skips both
     * special cases.
     */
    private companion object {
        const val REFERER_PUSH_RETURN = "push_notification_return"
        const val REFERER_PARENT = "parent_activity"
    }
}
