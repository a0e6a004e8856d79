/*
 * Builds the state of a screen that pages through one child's history at one place and decorates
 * that history for display. The interactor's paged items are cached and merged with a banner list
 * and a usage summary, and banner, statistics or paywall blocks are placed between items. Paging
 * load states reported by the screen become loading, error, no-data or data states. Click handlers
 * track analytics, navigate, request notification permission, switch on notifications for the
 * place and reload. `_state`, `isLoadingState` and `agreementFlow` hold current values, while the
 * shared flows carry one-off events that are lost if nothing is collecting.
 */
package org.nordatra.places.presentation.screen.placeHistory

import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.base.network.NoDataException
import org.nordatra.base.network.NoInternetException
import org.nordatra.base.network.ServerException
import org.nordatra.places.R
import org.nordatra.strings.R as StringsR
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.PlaceBannersRepository
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.DateTimeUtils
import unnamed.ListItem
import unnamed.NewAppStatExperiment
import unnamed.PartnersStateSource
import unnamed.PaywallNOpenInteractor
import unnamed.PlaceBanner
import unnamed.PlaceHistoryInteractor
import unnamed.PlacesAnalytics
import unnamed.PlacesRouter
import unnamed.PlacesStarter
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.SafeZoneProvider
import unnamed.SummaryState
import unnamed.WarningNavigator
import unnamed.getChildDisplayName
import unnamed.track
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import timber.log.Timber

internal class PlaceHistoryViewModel(
    private val childId: String,
    private val safeZoneId: Long,
    private val placesRouter: PlacesRouter,
    private val resourcesProvider: ResourcesProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val safeZoneProvider: SafeZoneProvider,
    private val appUsageStarter: WarningNavigator?,
    private val placeHistoryInteractor: PlaceHistoryInteractor,
    private val billingInteractor: BillingInteractor,
    private val bannersRepository: PlaceBannersRepository,
    private val statsProvider: PartnersStateSource,
    private val analyticsTracker: AnalyticsTracker,
    private val placesAnalytics: PlacesAnalytics,
    private val newAppStatExperiment: NewAppStatExperiment,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
) : ViewModel() {

    /**
     * Cleared by the first onResume, which therefore calls reload with showLoading false and skips
     * invalidating the history; every later resume invalidates it.
     */
    private var isFirstResume = true

    /**
     * No replay or buffer, so a request emitted while no collector is active is dropped.
     */
    private val notificationPermissionRequests =
        MutableSharedFlow<Unit>()

    val notificationPermissionRequestsFlow: SharedFlow<Unit> = notificationPermissionRequests.asSharedFlow()

    private val notificationsActivatedMessages =
        MutableSharedFlow<String>()

    val notificationsActivatedEvents: SharedFlow<String> = notificationsActivatedMessages.asSharedFlow()

    private val childOpenFlow =
        MutableSharedFlow<Unit>()

    /**
     * Emits once for every refresh load state that is not Loading, error states included (see
     * onLoadStatesChanged).
     */
    val purchaseFlow: SharedFlow<Unit> = childOpenFlow.asSharedFlow()

    private val isLoadingState = MutableStateFlow(false)
    val isLoading = isLoadingState.asStateFlow()

    private val agreementFlow = MutableStateFlow(false)
    val agreementStateFlow = agreementFlow.asStateFlow()

    /**
     * LastEmittedData means the paged list itself is shown; error and no-data states replace it
     * until a refresh reaches NotLoading again.
     */
    private val _state = MutableStateFlow<PlaceHistoryState>(PlaceHistoryState.LastEmittedData)
    /**
     * The logging runs once per emission for each collector, since onEach adds no sharing.
     */
    val screenState = _state.asStateFlow().onEach { Timber.tag("place_events_debug").d("emit State: $it") }


    /**
     * Lazy, so the locale's best weekday/day/month pattern is resolved on the first header that
     * needs a formatted date, using the locale current at that moment.
     */
    private val dateFormatter by lazy {
        val skeleton = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEddMMMM")
        val pattern = skeleton
        SimpleDateFormat(pattern, Locale.getDefault())
    }

    private val _title = MutableStateFlow("")
    val title = _title.asStateFlow()

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a combine that restarts does not reload
     * them from the interactor.
     */
    private val pagingDataSource = placeHistoryInteractor.getPlaceHistory(childId, safeZoneId)
        .cachedIn(viewModelScope)

    /**
     * Any new page data, banner list or summary state re-runs the block and redecorates the same
     * cached pages, e.g. a summary changing from Loading to Data can add a statistics block under
     * today's header.
     */
    val pagingData = combine(
        pagingDataSource.map { source -> source.toUiModels() },
        bannersRepository.observeBanners().map { data -> PlaceHistoryItem.FeatureBanners(data) },
        statsProvider.getStateFlow(),
    ) { items, featureBanner, summaryState ->

        val isContentOrEmpty = (summaryState is SummaryState.Data) || (summaryState is SummaryState.Empty)

        // Looked up again on every combination, so the experiment check follows the child's
        // current data.
        val child = childrenInteractor.getChildById(childId)
        val appliedExperiment = newAppStatExperiment.matches(child)

        // Paging calls this for every adjacent pair, plus once with before = null at the top and
        // once with after = null at the end.
        items.insertSeparators { before: PlaceHistoryItem?, after: PlaceHistoryItem? ->
            before.insertSeparators(after, featureBanner, summaryState, isContentOrEmpty, appliedExperiment)
        }
    }

    init {
        // Stays on for as long as this view model exists; onCleared turns it off.
        paywallNOpenInteractor.isEnabled = true
    }

    /**
     * Branch order decides the block. The top slot gets the banners if any exist. A slot after
     * today's header gets statistics. Other slots before an item get nothing, and neither does the
     * end slot once the app is bought. Otherwise the end slot gets the paywall. With [today
     * header, A, B], banners present and app not bought, this yields banners, statistics (if the
     * summary and experiment allow), nothing, then the paywall. An empty list with no banners gets
     * only the paywall, or nothing if bought.
     */
    private suspend fun PlaceHistoryItem?.insertSeparators(
        after: PlaceHistoryItem?,
        featureBanner: PlaceHistoryItem.FeatureBanners,
        summaryState: SummaryState,
        isContentOrEmpty: Boolean,
        appliedExperiment: Boolean,
    ): PlaceHistoryItem? {
        val separator =
            if (this == null && featureBanner.banners.isNotEmpty()) {
                featureBanner
            } else if (isTodayEvent(this) && isContentOrEmpty && appliedExperiment) {
                createStatisticsModel(summaryState)
            } else if (after != null || billingInteractor.getBillingInformation().isAppBought()) null
            else {
                PlaceHistoryItem.PaywallBlock(
                    childName = getChildName(),
                    isGirl = isGirl(),
                    placeName = getPlaceName()
                )
            }
        // Sets the divider on the item itself while separators are inserted: an event gets one
        // when an event follows with no block between, or when the paywall follows. In the
        // example, A and B both get one.
        if (this is PlaceHistoryItem.Event) {
            withDivider = separator is PlaceHistoryItem.PaywallBlock || (separator == null && after is PlaceHistoryItem.Event)
        }
        Timber.tag("place_events_debug").d("insertSeparators: $separator")
        return separator
    }

    /**
     * Only a header dated the same day as server time counts; events and null return false.
     */
    private fun isTodayEvent(show: PlaceHistoryItem?): Boolean {
        return (show as? PlaceHistoryItem.Header)?.date
            ?.let(DateTimeUtils::isSameDayAsServerNow) == true
    }

    private fun PagingData<ListItem>.toUiModels(): PagingData<PlaceHistoryItem> = map { it.toUiModel() }

    /**
     * Events start without a divider; insertSeparators decides it later.
     */
    private fun ListItem.toUiModel() = when (this) {
        is ListItem.DateHeader -> createDateHeader(this)
        is ListItem.Event -> PlaceHistoryItem.Event(
            id = this.id,
            iconUrl = iconUrl,
            title = title,
            withDivider = false,
        )
    }

    private fun createDateHeader(header: ListItem.DateHeader): PlaceHistoryItem.Header {
        val title = when {
            // Today's and tomorrow's headers use fixed strings; every other date is formatted.
            DateTimeUtils.isSameDayAsServerNow(header.date) -> resourcesProvider.getString(StringsR.string.childdetails_15)
            DateTimeUtils.isTomorrowDayOfYear(header.date) -> resourcesProvider.getString(StringsR.string.childdetails_16)
            else -> {
                val dateText = dateFormatter.format(header.date)
                // Capitalises only the first character, for locales whose weekday names begin in
                // lowercase.
                dateText.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }
        }
        return PlaceHistoryItem.Header(
            date = header.date,
            text = title,
        )
    }

    /**
     * An empty summary shows the diagram in its loading form. States other than Empty and Data
     * give no block.
     */
    private fun createStatisticsModel(summaryState: SummaryState): PlaceHistoryItem.DiagramState? = when (summaryState) {
        is SummaryState.Empty -> PlaceHistoryItem.DiagramState.DiagramLoading
        is SummaryState.Data -> {
            val list = summaryState.categories.map {
                PlaceHistoryItem.UsageData(it.categoryName, it.percent, it.color)
            }
            // The comparison row is left out when the summary has no yesterday value.
            val compareToYesterday = summaryState.yesterday?.let {
                PlaceHistoryItem.CompareToYesterday(
                    isArrowUp = it.change,
                    text = resourcesProvider.getString(R.string.place_events_statistics_than_yesterday, it.percent),
                )
            }
            // Seconds are converted to Int before formatting the total.
            val totalTimerTitle = DateTimeUtils.formatDuration(summaryState.totalTodaySeconds.toInt(), false)
            PlaceHistoryItem.DiagramState.DiagramData(
                diagram = list,
                compareToYesterday = compareToYesterday,
                totalTimerTitle = totalTimerTitle
            )
        }

        else -> null
    }

    /**
     * Falls back to an empty name when the child is not found.
     */
    private fun getChildName() = childrenInteractor.getChildById(childId)?.let {
        it.getChildDisplayName(resourcesProvider)
    } ?: ""

    private fun isGirl() = childrenInteractor.getChildById(childId)?.isGirl ?: false

    /**
     * getPlaceName, getPlace and isPlaceNotifyEnabled each read the place again on the IO
     * dispatcher, so every call sees its current data.
     */
    private suspend fun getPlaceName() = withContext(Dispatchers.IO) {
        safeZoneProvider.getPlaceById(safeZoneId)?.name ?: ""
    }

    private suspend fun getPlace() = withContext(Dispatchers.IO) {
        safeZoneProvider.getPlaceById(safeZoneId)
    }

    private suspend fun isPlaceNotifyEnabled() = withContext(Dispatchers.IO) {
        safeZoneProvider.getPlaceById(safeZoneId)?.notify == true
    }

    /**
     * True only when the app is not bought, the child has at least two places, and a place other
     * than this one already has notifications on. For example, this place plus a place B with
     * notify = true, unpaid, gives true.
     */
    private suspend fun shouldOpenPaywall(): Boolean {
        val safeZones = safeZoneProvider.fetchPlaces(childId, false)
        return !billingInteractor.getBillingInformation().isAppBought() && safeZones.size >= 2 && safeZones.any { it.notify && it.id != safeZoneId }
    }

    /**
     * Shows the follow-up no-data message without checking that notifications actually got
     * switched on.
     */
    private suspend fun displayNoDataAfterNotificationTurnedOn() {
        val name = getChildName()
        val isGirl = isGirl()
        val placeName = getPlaceName()
        _state.emit(
            PlaceHistoryState.NoData(
                childName = name,
                isGirl = isGirl,
                placeName = placeName,
                type = PlaceHistoryState.NoDataType.GOT_IT_AFTER_TURNING_ON_NOTIFICATIONS
            )
        )
    }

    private suspend fun showNoDataState() {
        val name = getChildName()
        val isGirl = isGirl()
        val placeName = getPlaceName()
        // The message depends on this place's current notify flag: a confirmation if on, otherwise
        // a prompt to turn notifications on.
        val noDataType = if (isPlaceNotifyEnabled()) {
            PlaceHistoryState.NoDataType.GOT_IT
        } else {
            PlaceHistoryState.NoDataType.ASK_TURN_ON_NOTIFICATIONS
        }
        _state.emit(
            PlaceHistoryState.NoData(
                childName = name,
                isGirl = isGirl,
                placeName = placeName,
                type = noDataType
            )
        )
    }

    private suspend fun updateTitle() {
        val placeName = getPlaceName()
        _title.emit(resourcesProvider.getString(R.string.place_events_title, placeName))
    }

    /**
     * Reloads the banners, the title and the statistics.
     *
     * @param showLoading also invalidates the place history
     */
    private fun reload(showLoading: Boolean = true) = viewModelScope.launch {
        // Banners, optional history invalidation, title and statistics run one after another in
        // this coroutine, so a suspending step delays the ones after it.
        bannersRepository.refreshBanners()
        if (showLoading) {
            placeHistoryInteractor.invalidate()
        }
        updateTitle()
        statsProvider.checkReady()
    }

    private suspend fun turnOnNotifications() {
        // Hides the agreement prompt only while the list is shown; other states leave it as it
        // was.
        if (_state.value is PlaceHistoryState.LastEmittedData) {
            agreementFlow.emit(false)
        }
        withContext(Dispatchers.IO) {
            // A failure in hiding the banner or updating the place is swallowed here. The
            // analytics event and confirmation message then come only when both steps succeeded.
            kotlin.runCatching {
                if (bannersRepository.hideNotificationBannerIfVisible()) analyticsTracker.track(
                    "notification_banner_hidden",
                    silent = true
                )
                // The banner is tracked as hidden only when the repository reports it was visible.
                safeZoneProvider.updateSafeZone(childId, safeZoneId, true)
            }
        }.onSuccess {
            placesAnalytics.trackNotificationsTurnedOn(true, true, "place_history")
            notificationsActivatedMessages.emit(resourcesProvider.getString(R.string.places_notifications_active))
        }
    }

    private fun askNotificationPermission() = viewModelScope.launch {
        notificationPermissionRequests.emit(Unit)
    }

    /**
     * Only asks for permission; notifications are switched on later through
     * onNotificationPermissionChanged(true).
     */
    fun onNotificationButtonClick() {
        analyticsTracker.track(
            event = "notification_button_clicked",
            silent = true
        )
        askNotificationPermission()
    }

    fun onBackClick() {
        analyticsTracker.track("place_history_back", silent = true)
        placesRouter.navigateBack()
    }

    fun onBannerClick(type: PlaceBanner) {
        when (type) {
            is PlaceBanner.Places -> {
                analyticsTracker.track(
                    event = "places_banner_clicked",
                    silent = true
                )
                placesRouter.startPlaces(
                    childId = childId,
                    from = PlacesStarter.EntryPoint.PLACE_HISTORY,
                )
            }
            is PlaceBanner.Notification -> {
                analyticsTracker.track(
                    event = "notification_banner_clicked",
                    silent = true
                )
                // The notification banner leads to the same permission request as the notification
                // button, after its own analytics event.
                onNotificationButtonClick()
            }
        }
    }

    /**
     * Only the notification banner can be closed; other banner types are ignored.
     */
    fun onBannerCloseClick(type: PlaceBanner) = viewModelScope.launch {
        if (type is PlaceBanner.Notification) {
            analyticsTracker.track(
                event = "notification_banner_hidden",
                silent = true
            )
            bannersRepository.hideNotificationBanner()
        }
    }

    fun onPlaceEventsClick() {
        placesRouter.startFromSafeZoneSource(
            childId = childId,
            from = PlacesStarter.PlacesScreen.PLACE_EVENTS,
            safeZoneId = safeZoneId,
        )
    }

    /** The handling of the latest load state: a newer one cancels it, so an older state's result never lands last. */
    private var loadStatesJob: Job? = null

    fun onLoadStatesChanged(loadStates: CombinedLoadStates, isPullToRefreshVisible: Boolean) {
        // Each new load state cancels handling of the previous one, so a slow step such as the
        // notify lookup cannot emit an outdated state afterwards.
        loadStatesJob?.cancel()
        loadStatesJob = viewModelScope.launch {
            if (loadStates.refresh is LoadState.Loading) {
                Timber.tag("place_events_debug").d("onLoadStatesChanged: Loading")
                // During pull-to-refresh the screen's own indicator is visible, so the general
                // loading flag stays unchanged.
                if (!isPullToRefreshVisible) isLoadingState.emit(true)
            } else {
                isLoadingState.emit(false)
                childOpenFlow.emit(Unit)
            }
            if (loadStates.refresh is LoadState.Error) {
                val error = (loadStates.refresh as? LoadState.Error)?.error
                Timber.tag("place_events_debug").d("onLoadStatesChanged: Error: $error, is viewmodel scope Active = ${viewModelScope.isActive}")
                // Errors of other types leave the screen state as it was.
                when (error) {
                    is NoInternetException -> {
                        Timber.tag("place_events_debug").d("onLoadStatesChanged: _state emit network error state")
                        _state.emit(PlaceHistoryState.NetworkError)
                    }
                    is ServerException -> {
                        Timber.tag("place_events_debug").d("onLoadStatesChanged: _state emit network data error state")
                        _state.emit(PlaceHistoryState.DataError)
                    }
                    is NoDataException -> {
                        showNoDataState()
                    }
                    else -> {
                        //nop
                    }
                }
            } else if (loadStates.refresh is LoadState.NotLoading) {
                Timber.tag("place_events_debug").d("onLoadStatesChanged: Success")
                val isNotifyEnabled = isPlaceNotifyEnabled()
                // The agreement prompt appears only when this place's notifications are off and
                // the app is bought.
                val isAgreementEnabled = !isNotifyEnabled && billingInteractor.getBillingInformation().isAppBought()
                agreementFlow.emit(isAgreementEnabled)
                _state.emit(PlaceHistoryState.LastEmittedData)
            }
        }
    }

    fun onNoDataButtonClick(type: PlaceHistoryState.NoDataType) = viewModelScope.launch {
        when (type) {
            PlaceHistoryState.NoDataType.ASK_TURN_ON_NOTIFICATIONS -> {
                // The paywall opens only under shouldOpenPaywall's rule. If it closes without
                // success, nothing more happens.
                if (withContext(Dispatchers.IO) { shouldOpenPaywall() }) {
                    placesRouter.startPaywall(
                        referrer = "place_history",
                        callback = { result ->
                            if (result.isSuccessful) {
                                viewModelScope.launch {
                                    // Runs in a new coroutine because the paywall callback is not
                                    // suspending.
                                    displayNoDataAfterNotificationTurnedOn()
                                    onNotificationButtonClick()
                                }
                            }
                        }
                    )
                } else {
                    displayNoDataAfterNotificationTurnedOn()
                    onNotificationButtonClick()
                }
            }

            // Both confirmation variants just leave the screen.
            PlaceHistoryState.NoDataType.GOT_IT,
            PlaceHistoryState.NoDataType.GOT_IT_AFTER_TURNING_ON_NOTIFICATIONS,
            -> onBackClick()

            else -> {
                //nop
            }
        }
    }

    fun onNotificationPermissionChanged(isGranted: Boolean) = viewModelScope.launch {
        if (isGranted) turnOnNotifications()
    }

    /**
     * After a successful purchase, asks for notification permission and reloads with the history
     * invalidated.
     */
    fun onPaywallClick() {
        analyticsTracker.track("place_history_paywall", silent = true)
        placesRouter.startPaywall(
            referrer = "place_history",
            callback = { result ->
                if (result.isSuccessful) {
                    onNotificationButtonClick()
                    reload()
                }
            }
        )
    }

    fun onPullToRefresh() = reload()

    fun onRetry() = reload()

    fun onStatisticClick() {
        analyticsTracker.track("statistic_clicked", silent = true)
        // Does nothing when no starter was supplied.
        appUsageStarter?.showPlace(childId, safeZoneId, 1)
    }

    /**
     * The place check runs in its own coroutine, so reload starts regardless and the screen
     * navigates back later if the place no longer exists.
     */
    fun onResume() {
        viewModelScope.launch {
            if (getPlace() == null) {
                placesRouter.navigateBack()
                return@launch
            }
        }
        reload(showLoading = isFirstResume.not())
        isFirstResume = false
    }

    override fun onCleared() {
        paywallNOpenInteractor.isEnabled = false
    }
}
