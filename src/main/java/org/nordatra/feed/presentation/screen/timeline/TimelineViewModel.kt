/*
 * Drives a timeline screen for one child by merging feed items from a delegate with the
 * interactor's load state into a loading flag, a screen state and an item list, each exposed as a
 * StateFlow, while one-off UI events go out through a SharedFlow. Lifecycle order matters: onStart
 * either starts the combined collection or shows the unsupported-stats state and returns, onStop
 * cancels that collection, and onResume refetches. Turning on a place notification can be held
 * behind a paywall, with the request stored in pendingPurchase and replayed by onPurchaseFinished.
 * Every paywall event is emitted only after PAYWALL_DELAY.
 */
package org.nordatra.feed.presentation.screen.timeline

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.nordatra.feed.R
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.FeedInteractor
import unnamed.FeedItem
import unnamed.FeedItemsDelegate
import unnamed.FeedState
import unnamed.GeoSharingNavigatorApi
import unnamed.Logger
import org.nordatra.network.NetworkUtils
import unnamed.OpeningsCounter
import unnamed.PlacesNotificationDataProvider
import unnamed.PlacesStarter
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.RoutesHistoryAnalytics
import unnamed.SubscriptionManager
import unnamed.launchIn

class TimelineViewModel(
    private val childId: String,
    private val dispatcher: CoroutineDispatcher,
    private val timelineInteractor: FeedInteractor,
    private val timelineAnalytics: RoutesHistoryAnalytics,
    private val config: AppConfig,
    private val resourcesProvider: ResourcesProvider,
    private val externalRouter: GeoSharingNavigatorApi,
    private val shareChildGeoInteractor: OpeningsCounter,
    private val billingInteractor: SubscriptionManager,
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val placesStarter: PlacesStarter,
    private val feedViewModelDelegate: FeedItemsDelegate,
) : BaseViewModel() {

    /**
     * Set to true only for LOADING while the app is not bought, or while a place check runs in
     * onTurnOnNotificationsClick.
     */
    private val isLoading = MutableStateFlow(false)
    private val mutableState = MutableStateFlow<TimelineState>(TimelineState.Loaded)
    private val items = MutableStateFlow<List<FeedItem>>(emptyList())
    /**
     * Created without replay or buffer, so an action emitted while nothing collects viewActions is
     * dropped rather than kept for later.
     */
    private val actions = MutableSharedFlow<TimelineAction>()

    val showLoading: StateFlow<Boolean> = isLoading.asStateFlow()
    val state: StateFlow<TimelineState> = mutableState.asStateFlow()
    val viewItems: StateFlow<List<FeedItem>> = items.asStateFlow()
    val viewActions: SharedFlow<TimelineAction> = actions.asSharedFlow()

    /**
     * Kept only so that onRefresh can cancel an append still in flight.
     */
    private var appendJob: Job? = null
    /**
     * Holds the combined collection started in onStart; onStop cancels it and clears it.
     */
    private var stopJob: Job? = null
    /**
     * Timestamp and place name of a notification request waiting on the paywall result;
     * onPurchaseFinished consumes it at most once.
     */
    private var pendingPurchase: Pair<Long, String>? = null

    private fun fetch() = viewModelScope.launch(dispatcher) {
        timelineInteractor.fetchFeed()
    }

    /**
     * Used when stats are unsupported: it clears the list, replaces the state with a title built
     * from the app name and turns loading off.
     */
    private fun showOldChildState() {
        timelineAnalytics.onRoutesHistoryUpdatePingoScreenShown()
        items.value = emptyList()
        mutableState.value = TimelineState.Titled(
            resourcesProvider.getString(R.string.routes_old_child_app_title, config.getAppName())
        )
        isLoading.value = false
    }

    /**
     * Each call overwrites appendJob, so only the most recent append can be cancelled by
     * onRefresh.
     */
    fun onAppend() {
        appendJob = viewModelScope.launch(dispatcher) {
            timelineInteractor.appendFeed()
        }
    }

    /**
     * The refetch depends on stats support, but UncheckBannerSwitch is emitted on every resume.
     */
    fun onResume() {
        Logger.tag("TimelineViewModel").log("onResume")
        if (timelineInteractor.isStatsSupported()) {
            fetch()
        }
        viewModelScope.launch(dispatcher) {
            actions.emit(TimelineAction.UncheckBannerSwitch)
        }
    }

    fun onPause() {
        timelineAnalytics.resetSessionFlags()
    }

    /**
     * Завершает отложенное включение уведомлений после показа paywall.
     *
     * @param isBought true, если подписка была оплачена
     */
    fun onPurchaseFinished(isBought: Boolean) {
        // Returns at once when no request is pending; the field is cleared before branching, so a
        // second purchase result cannot replay the same request.
        val (lastRouteTimestamp, placeName) = pendingPurchase ?: return
        pendingPurchase = null
        if (!isBought) {
            timelineAnalytics.onRoutesHistoryPlaceNotificationOn(false)
            return
        }
        // The replay goes back through the paid check; if billing still reports unpaid and some
        // place already has notifications, the paywall is shown again and the request is stored
        // again.
        onTurnOnNotificationsClick(eventTime = lastRouteTimestamp, name = placeName)
    }

    fun onKnownPlaceClick(item: FeedItem.KnownPlace) {
        timelineAnalytics.onRoutesHistoryPlaceClick()
        // Opens the places flow on this child's place, tagged with the FEED entry point.
        placesStarter.startFromSafeZone(childId, item.id, PlacesStarter.EntryPoint.FEED)
    }

    fun onStart() {
        Logger.tag("TimelineViewModel").log("onStart")

        timelineAnalytics.onRoutesHistoryScreenShown()

        if (!timelineInteractor.isStatsSupported()) {
            // статистика не поддерживается - выходим
            showOldChildState()
            return
        }

        // combine emits whenever either source changes, but feedState must hold for 500 ms before
        // it is seen, so a state that is replaced sooner is skipped. Each emission works on a
        // fresh mutable copy of the delegate's items.
        stopJob = combine(
            feedViewModelDelegate.observeItems(),
            timelineInteractor.feedState.debounce(500)
        ) { feedItems, feedState ->
            val actualItems = feedItems.toMutableList()
            when (feedState) {
                // For buyers, loading appears as a trailing Loader instead of the full-screen
                // indicator: [A, B] becomes [A, B, Loader], and a list that already ends with a
                // Loader gets no second one.
                FeedState.LOADING -> timelineInteractor.appBoughtFlow.value.let { purchased ->
                    if (purchased) {
                        // вместо экрана загрузки показываем Loader-элемент внизу списка
                        if (actualItems.lastOrNull() !is FeedItem.Loader) {
                            actualItems += FeedItem.Loader
                        }
                    } else {
                        isLoading.emit(true)
                    }
                }
                // Clears the full-screen loading and removes every Loader item, wherever it sits
                // in the list.
                FeedState.READY -> {
                    mutableState.emit(TimelineState.Loaded)
                    isLoading.emit(false)
                    actualItems.removeIf { (it is FeedItem.Loader) }
                }
                // The connectivity check decides between a server failure and a network failure,
                // and the same flag goes to analytics; the items are still published below.
                FeedState.ERROR -> {
                    val isOnline = NetworkUtils.isOnline()
                    mutableState.value = if (isOnline) TimelineState.ServerFailure else TimelineState.NetworkFailure
                    timelineAnalytics.onRoutesHistoryRouteLoadFailed(isOnline)
                    isLoading.emit(false)
                }
                else -> Unit
            }
            // Runs for every combination, including states with no branch, which leave the screen
            // state and loading flag as they were.
            items.emit(actualItems)
        }.launchIn(viewModelScope, dispatcher)
    }

    fun onStop() {
        Logger.tag("TimelineViewModel").log("onStop")

        // The last published items, state and loading flag stay in place after cancelling.
        stopJob?.cancel()
        stopJob = null
    }

    fun onRefresh() {
        Logger.tag("TimelineViewModel").log("onRefresh")

        // The append is cancelled before the refetch so the two cannot interleave; HideRefreshing
        // is sent only after fetchFeed returns.
        appendJob?.cancel()
        viewModelScope.launch(dispatcher) {
            timelineAnalytics.onRoutesHistoryPullToRefresh()
            timelineInteractor.fetchFeed()
            actions.emit(TimelineAction.HideRefreshing)
        }
    }

    fun onRetryClick() {
        Logger.tag("TimelineViewModel").log("onRetryClick")
        fetch()
    }

    fun onHistoryClick() {
        timelineAnalytics.onGeoCardShareClicked()
        // registerOpening decides the route: true opens the share sheet, false opens the geo card
        // paywall.
        if (shareChildGeoInteractor.registerOpening()) {
            externalRouter.showShareGeoSheet("routes_history")
        } else {
            externalRouter.openGeoCardPaywall()
        }
    }

    fun onTogglePayClick(switcher: CompoundButton) {
        timelineAnalytics.onMonetizationBlockEnableClicked()
        viewModelScope.launch {
            delay(PAYWALL_DELAY)
            // The switcher is handed to the view along with the source tag.
            actions.emit(TimelineAction.ShowPaywall("routes_toggle_button", switcher))
        }
    }

    fun onPayClick(switcher: CompoundButton) {
        timelineAnalytics.onMonetizationBlockEnableClicked()
        viewModelScope.launch {
            delay(PAYWALL_DELAY)
            actions.emit(TimelineAction.ShowPaywall("routes_bottom_banner", switcher))
        }
    }

    /**
     * Returns the launched Job.
     */
    fun onUnlockRoutesClick() = viewModelScope.launch {
        timelineAnalytics.onRoutesHistoryMoreRoutesClicked()
        delay(PAYWALL_DELAY)
        actions.emit(TimelineAction.ShowPaywall("routes_view_more"))
    }

    /**
     * Включение уведомлений о месте
     * @param eventTime - время события
     * @param name - название места
     */
    fun onTurnOnNotificationsClick(
        eventTime: Long,
        name: String
    ) {
        viewModelScope.launch {
            // Work goes ahead for paid users, or for unpaid users with no place notifications yet;
            // an unpaid user who already has one gets the paywall instead, with the request
            // stored.
            if (billingInteractor.isPaid() || !placesNotificationDataProvider.hasAnyPlaceWithNotification(childId)) {
                isLoading.emit(true)
                val isSuccess =
                    timelineInteractor.checkPlaceSupported(childId = childId, placeId = eventTime)
                if (!isSuccess) {
                    actions.emit(TimelineAction.FailedToTurnOnPlaceNotifications(name))
                    timelineAnalytics.onRoutesHistoryPlaceNotificationOn(false)
                } else {
                    actions.emit(TimelineAction.PlaceNotificationsTurnedOn(name))
                    timelineAnalytics.onRoutesHistoryPlaceNotificationOn(true)
                }

                // Runs after either outcome, so the loader set above is turned off.
                isLoading.emit(false)
            } else {
                pendingPurchase = eventTime to name
                actions.emit(TimelineAction.ShowPaywall("routes_history_place"))
            }
        }
    }

    fun onRouteClick(routeId: String, raw: String, isHasLicense: Boolean) =
        viewModelScope.launch {
            // Licensed users see details at once with no delay; others get the card paywall after
            // the delay.
            if (isHasLicense) {
                actions.emit(TimelineAction.ShowDetails(routeId, raw))
            } else {
                delay(PAYWALL_DELAY)
                actions.emit(TimelineAction.ShowPaywall("routes_card"))
            }
        }

    companion object {
        /**
         * Delay in milliseconds applied before each paywall emission and before no other action.
         */
        private const val PAYWALL_DELAY = 300L
    }
}
