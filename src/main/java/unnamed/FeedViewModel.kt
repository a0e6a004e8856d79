/*
 * Drives a feed screen shown inside an expandable container. It merges items from a delegate with
 * the interactor's loading state into itemsState, and sends one-off UI commands such as scrolls,
 * paywalls, borders and popups through eventsState. Behavior events and content-state updates from
 * the container decide whether the feed counts as active for analytics, and they set the offset
 * published in unseenCountState. Collectors started in init run for the life of the view model;
 * onStart starts the feed, magic-block and deeplink observers, and onStop cancels the feed and
 * deeplink jobs. A reconnect replays the action recorded after a failed reload or a failed widget
 * hide.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.informer.domain.ConnectionObserver
import org.nordatra.network.NetworkUtils
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.FeedStage as MagicBlockStage
import org.nordatra.feed.R
import org.nordatra.tenetds.R as TenetdsR

/**
 * childId is the child whose stop places, places, notifications and profile the calls below read.
 * dispatcher runs interactor writes and the upstream of the feed combine.
 */
internal class FeedViewModel(
    private val childId: String,
    private val dispatcher: CoroutineDispatcher,
    private val feedInteractor: FeedInteractor,
    private val feedAnalytics: RoutesHistoryAnalytics,
    private val behaviorDataObserver: BehaviorDataObserver,
    private val behaviorContentStateEmitter: BehaviorContentStateEmitter,
    private val behaviorContentStateObserver: BehaviorContentStateObserver,
    private val externalRouter: GeoSharingNavigatorApi,
    private val shareChildGeoInteractor: OpeningsCounter,
    private val trackItemExperiment: FeedBlockTrackOffer,
    private val billingInteractor: SubscriptionManager,
    private val magicBlockStageProvider: MagicBlockStageInteractorApi,
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val whitelistStarter: PaymentAccessPresenter,
    private val placesStarter: PlacesStarter,
    private val widgetStarter: InstructionsStarter,
    private val connectionObserver: ConnectionObserver,
    private val sharingStarter: SharingStarter,
    private val childrenInteractor: ChildrenInteractor,
    private val feedDeeplinkProvider: FeedDeeplinkProvider,
    private val feedViewModelDelegate: FeedItemsDelegate,
    private val paywallsStarter: PaywallsStarter,
    private val config: AppConfig,
    private val stopPlaceProvider: StopPlaceProvider,
    private val feedRouter: RoutesFeedNavigator,
    private val protectionLevelInteractor: ChildActions,
) : BaseViewModel() {

    companion object {
        /**
         * This is a pixel value converted from 8 dp, and it is the base of every value emitted
         * into unseenCountState.
         */
        private val DEFAULT_COUNT = DimensionUtils.dpToPx(8)
        /**
         * These are the item kinds that survive when the list is replaced by an error row, both in
         * observeFeed's ERROR branch and in showRetryItem.
         */
        private val ITEM_CLASSES = setOf(
            FeedItem.BigMenu::class,
            FeedItem.Menu::class,
            FeedItem.StatusCard::class
        )
        /**
         * Behavior events carry states as integers; only this value counts as fully expanded.
         */
        private const val STATE_EXPANDED = 3
    }

    private val itemsState = MutableStateFlow(emptyList<FeedItem>())
    /**
     * This flow is created with no replay and no buffer, so an event emitted while nothing
     * collects is dropped, and emit suspends until current collectors take it.
     */
    private val eventsState = MutableSharedFlow<FeedAction>()
    private val notificationsEnabledState = MutableStateFlow(false)
    /**
     * This holds DEFAULT_COUNT until the first content state arrives, and after that DEFAULT_COUNT
     * plus the expanded offset when the content can expand to full screen.
     */
    private val unseenCountState = MutableStateFlow(DEFAULT_COUNT)
    /**
     * Keys already reported through onFeedItemShown, so each key is reported at most once. Nothing
     * in this class clears it.
     */
    private val seenItemKeys = mutableSetOf<Any>()

    private var feedJob: Job? = null
    private var deeplinkJob: Job? = null

    /**
     * This is true only while the container is expanded. onItemShown and onLastVisibleItemShowed
     * do nothing while it is false.
     */
    private var isActive = false
    /**
     * This allows one onRoutesHistoryScreenShown per window. The window is reopened by a collapse
     * or by onResume.
     */
    private var isAnalyticsPending = true
    /**
     * While this is NONE, onLastVisibleItemShowed may start a magic-block stage. observeFeed also
     * passes it to the delegate when the feed job starts.
     */
    private var magicBlockStage = MagicBlockState2.NONE
    /**
     * Place id and name held while a paywall is open, so that onPurchaseResult can resume enabling
     * notifications.
     */
    private var pendingPlace: Pair<Long, String>? = null
    /**
     * After the first deeplink scroll, later destinations are ignored unless they come from the
     * protection level.
     */
    private var isDeeplinkScrolled = false
    private var isPaywallPending = false

    /**
     * This is read once at construction. refreshOnSuccessfulPayment compares later billing values
     * against it.
     */
    private val isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought
    private var pendingAction = PendingAction.NONE

    val unseenCountFlow = unseenCountState.asStateFlow()
    /**
     * Empty lists never reach the view, including the empty step in
     * refreshItemsFlowToRecalculateSize.
     */
    val itemsFlow = itemsState.filter { it.isNotEmpty() }
    val eventsFlow = eventsState.asSharedFlow()
    val notificationsEnabledFlow = notificationsEnabledState.asStateFlow()

    init {
        observeFeedBehaviorData()
        observeConnection()
        refreshOnSuccessfulPayment()
    }

    /**
     * Example: a change from 3 to 4 clears isActive, reopens analytics, logs the collapse and
     * drops the scroll. A change into 3 logs the full open, then waits 2 s before asking the view
     * to check its initial items. This runs inside the events collector, so later behavior events
     * wait behind that delay.
     */
    private suspend fun onBehaviorStateChanged(event: BehaviorEvent.Changed) {
        if (event.newState != STATE_EXPANDED) {
            isActive = false
            isAnalyticsPending = true
        }
        when {
            event.newState == STATE_EXPANDED -> {
                feedAnalytics.onFeedOpenedFull()
                isActive = true
                delay(2_000)
                eventsState.emit(FeedAction.CheckInitialItems)
            }

            event.oldState == STATE_EXPANDED -> {
                feedAnalytics.onFeedCollapsedFromFull()
                eventsState.emit(FeedAction.DropScroll())
            }
        }
    }

    /**
     * Every link opened here goes to the external router with the same "short_content" source,
     * including the feed link from onFeedLinkClick.
     */
    private fun openLink(url: String) {
        Logger.log("openLink: url = $url")
        externalRouter.navigateByDeepLink(url, "short_content")
    }

    /**
     * The button click is recorded in a coroutine that is not awaited, so the link opens at once,
     * whatever the outcome of the record.
     */
    private fun openLinkFromButton(id: Int, url: String, buttonIndex: Int) {
        Logger.log("openLinkFromSource: url = $url")
        viewModelScope.launch { feedInteractor.clickFeedButton(id, buttonIndex) }
        openLink(url)
    }

    /**
     * The source item is deleted in the background and its link opens immediately.
     */
    private fun openLinkFromSource(id: Int, url: String) {
        Logger.log("openLinkFromSource: url = $url")
        viewModelScope.launch { feedInteractor.deleteFeedItem(id) }
        openLink(url)
    }

    /**
     * While a paywall is open, this only records that a refresh is owed. Once called with the
     * paywall closed and a refresh owed, it emits an empty list and then the same list, so
     * itemsState changes twice. isPaywallPending is not cleared here.
     */
    private suspend fun refreshItemsFlowToRecalculateSize(isPaywallOpenNow: Boolean) {
        if (isPaywallOpenNow) {
            isPaywallPending = true
            return
        }

        if (!isPaywallPending) return

        val current = itemsState.value
        itemsState.emit(emptyList())
        itemsState.emit(current)
    }

    /**
     * The Rx billing stream is turned into a flow and reduced to distinct isAppBought values.
     * Example: if the app was not bought at construction and the value flips to true while no
     * paywall is open, the feed reloads. If the paywall is still open, only the pending refresh is
     * recorded.
     */
    private fun refreshOnSuccessfulPayment() {
        billingInteractor
            .observeFilteredBillingInformation()
            .asFlow()
            .map { it.isAppBought }
            .distinctUntilChanged()
            .onEach { isFilteredPaid ->
            // A guess: read on each change of the purchase (the paywall result flow exists nowhere).
            val isPaywallOpenNow = paywallsStarter.isOpened()
            refreshItemsFlowToRecalculateSize(isPaywallOpenNow)
            if (isFilteredPaid && !isAppBought && !isPaywallOpenNow) {
                loadFeed(true)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The answer is sent on dispatcher. The list is expected to change through the feed
     * observation, not through this call.
     */
    private fun selectAnswer(id: Int, selectedEmoji: Int) {
        Logger.log("selectAnswer: id = $id, selectedEmoji = $selectedEmoji")
        viewModelScope.launch(dispatcher) {
            feedInteractor.answerFeedQuestion(id, selectedEmoji)
        }
    }

    /**
     * Only GeoReport items are copied, with their fun-fact background swapped between the magic
     * and plain drawables. All other items are kept as they are.
     */
    private fun updateGeoReportItems(isMagic: Boolean) {
        itemsState.update { current ->
            current.map { item ->
                if (item !is FeedItem.GeoReport) return@map item
                item.copy(
                    funFact = item.funFact.copy(
                        backgroundRes = if (isMagic) {
                            R.drawable.background_magic_geo_report_item
                        } else {
                            R.drawable.background_geo_report_item
                        }
                    )
                )
            }
        }
    }

    /**
     * Example: [Menu, Route, Route] becomes [Menu, Error(true)]. The true flag marks the error row
     * as coming from a retry, unlike Error(false) in observeFeed.
     */
    private fun showRetryItem() {
        itemsState.update { current ->
            current
                .toMutableList()
                .apply {
                    removeAll { it::class !in ITEM_CLASSES }
                    add(FeedItem.Error(true))
                }
        }
    }

    /**
     * The fetch result reaches the screen through feedInteractor.feedState and the delegate items
     * that observeFeed combines.
     */
    private fun loadFeed(isRetry: Boolean) {
        viewModelScope.launch {
            feedInteractor.fetchFeed()
        }
    }

    /**
     * The like state is written on dispatcher.
     */
    private fun likeShortContent(id: Int, liked: Boolean) {
        Logger.log("likeShortContent: id = $id, liked = $liked")
        viewModelScope.launch(dispatcher) { feedInteractor.setFeedItemLiked(id, liked) }
    }

    /**
     * Only a switch to connected acts. HIDE_GEO_WIDGET reruns the hide, which resets or keeps the
     * pending action by its result. RELOAD_FEED reloads only when stats are supported.
     */
    private fun observeConnection() {
        connectionObserver
            .observe()
            .onEach { isConnected ->
                if (!isConnected) return@onEach
                when (pendingAction) {
                    PendingAction.HIDE_GEO_WIDGET -> onHideGeoWidgetClicked()
                    PendingAction.RELOAD_FEED -> {
                        if (feedInteractor.isStatsSupported()) loadFeed(isRetry = false)
                    }

                    PendingAction.NONE -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The latest non-null destination is combined with content states of positive height, so it is
     * re-sent each time the measured height changes. The scroll therefore waits until the feed has
     * been laid out.
     */
    private fun observeDeeplinkScrollDestination() {
        deeplinkJob = feedDeeplinkProvider.getDestinations().filterNotNull()
            .combine(
                behaviorContentStateObserver.observe()
                    .filter { it.measuredHeight > 0 }
                    .distinctUntilChangedBy { it.measuredHeight }
            ) { destination, _ -> destination }
            .onEach { destination ->
                val isFeedDeeplinkConsumed = isDeeplinkScrolled && !destination.isFromProtectionLevel
                if (!isFeedDeeplinkConsumed) {
                    feedDeeplinkProvider.consume(null)
                    isDeeplinkScrolled = true
                    eventsState.emit(destination.toFeedSection(destination.isFromProtectionLevel))
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Any earlier feed job is cancelled first, so only one combine writes to itemsState. Delegate
     * items are paired with the feed state, debounced by 500 ms. The delegate receives
     * magicBlockStage as it is at this call.
     */
    private fun observeFeed() {
        feedJob?.cancel()
        feedJob = feedViewModelDelegate.observeItems(magicBlockStage)
            .combine(
                feedInteractor.feedState.debounce(500),
                { items: List<FeedItem>, feedState: FeedState ->
                    when (feedState) {
                        FeedState.LOADING -> {
                            // A Loader is appended only when the last item is not already one, so
                            // repeated LOADING states do not stack loaders.
                            val lastItem = items.lastOrNull()
                            if (lastItem !is FeedItem.Loader) {
                                items + FeedItem.Loader
                            } else {
                                items
                            }
                        }

                        FeedState.ERROR -> {
                            // The connectivity at the moment of failure goes into the failure
                            // analytics.
                            val isConnected = NetworkUtils.isOnline()
                            feedAnalytics.onRoutesHistoryRouteLoadFailed(isConnected)

                            // The reload is deferred until observeConnection sees a connection.
                            pendingAction = PendingAction.RELOAD_FEED
                            items
                                .toMutableList()
                                .apply {
                                    removeAll { it::class !in ITEM_CLASSES }
                                    add(FeedItem.Error(false))
                                }
                        }

                        FeedState.READY -> {
                            // READY strips every error row and keeps all other items.
                            items
                                .toMutableList()
                                .apply { removeAll { it is FeedItem.Error } }
                        }
                    }
                }
            )
            .onEach(itemsState::emit)
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    /**
     * Two collectors run here: one for behavior transitions and one for content states that drive
     * unseenCountState.
     */
    private fun observeFeedBehaviorData() {
        behaviorDataObserver
            .observeEvents()
            .onEach { event ->
                when (event) {
                    is BehaviorEvent.Changed -> onBehaviorStateChanged(event)
                }
            }
            .launchIn(viewModelScope)

        behaviorDataObserver
            .observeContentState()
            .onEach { contentState ->
                var count = DEFAULT_COUNT
                // Example: with DEFAULT_COUNT at 16 px and an expanded offset of 100, the value
                // emitted is 116. A non-expandable state emits DEFAULT_COUNT alone.
                if (contentState.isExpandableOnFullScreen)
                    count += contentState.expandedOffset

                unseenCountState.emit(count)
            }
            .launchIn(viewModelScope)
    }

    /**
     * WAITING is skipped and repeated stages are collapsed. Each ROUTE stage starts a separate
     * itemsState collector in viewModelScope that sets the local stage once a Route item exists.
     * GEO_REPORT switches the local stage at once, restyles the reports and scrolls to them.
     */
    private fun observeMagicBlockEvent() {
        magicBlockStageProvider.getStageEvents()
            .filter { it != MagicBlockStage.WAITING }
            .distinctUntilChanged()
            .onEach { stage ->
                when (stage) {
                    MagicBlockStage.ROUTE -> itemsState
                        .mapLatest { items ->
                            // A guess: the stage waits for a route (FeedItem.BigMenu has no highlight).
                            val containsRouteEvent = items.any { item ->
                                item is FeedItem.Route
                            }
                            if (containsRouteEvent) magicBlockStage = MagicBlockState2.ROUTE
                        }
                        .launchIn(viewModelScope)

                    MagicBlockStage.GEO_REPORT -> {
                        magicBlockStage = MagicBlockState2.GEO_REPORT
                        updateGeoReportItems(true)
                        eventsState.emit(FeedAction.ScrollToMagicBlockGeoReport)
                    }

                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    fun onWidgetClick() {
        feedAnalytics.onGeoWidgetClick()
        widgetStarter.startInstructions(referrer = "feed")
    }

    fun onFeedLinkClick() {
        feedAnalytics.onArticleCarouselLinkClick()
        // The feed URL gets fixed campaign query parameters appended with "?".
        openLink("${config.feedUrl}?utm_source=app&utm_medium=newui&utm_campaign=lenta")
    }

    fun onAppend() {
        viewModelScope.launch { feedInteractor.appendFeed() }
    }

    fun onArticleClick(article: FeedItem.ArticleCarousel.Article) {
        feedAnalytics.onArticlesBlockClicked(article.id, article.title)
    }

    /**
     * This acts only while a place is pending, and it clears the place first, so a repeated result
     * does nothing. On a purchase, onTurnOnNotificationsClick runs again and checks the paid state
     * again.
     */
    fun onPurchaseResult(isBought: Boolean) {
        val (placeId, type) = pendingPlace
            ?: return
        pendingPlace = null
        if (!isBought) {
            feedAnalytics.onRoutesHistoryPlaceNotificationOn(false)
            return
        }

        onTurnOnNotificationsClick(placeId, type)
    }

    fun onItemEvent(event: FeedItem.Event) {
        feedAnalytics.onFeedEventClicked(event)
    }

    fun onHauntPlaceClicked(item: FeedItem.UnknownPlace) {
        // Items without an id, and ids not among the child's fetched stop places, are ignored
        // without feedback.
        val placeId = item.id ?: return
        viewModelScope.launch {
            val stopPlace = stopPlaceProvider
                .fetchStopPlaces(childId)
                .firstOrNull { it.id == placeId } ?: return@launch

            feedRouter.addHauntPlace(
                childId = childId,
                location = stopPlace.location,
                from = RoutesFeedNavigator.RouteSource.ROUTES_HISTORY,
                placeId = stopPlace.id,
                visitedCount = stopPlace.visitCount
            )
        }
    }

    /**
     * A failed hide is left for observeConnection to retry, and a success clears any pending
     * action. The close analytics is logged in either case.
     */
    fun onHideGeoWidgetClicked() {
        viewModelScope.launch {
            feedInteractor.hideGeoWidget()
                .onFailure { pendingAction = PendingAction.HIDE_GEO_WIDGET }
                .onSuccess { pendingAction = PendingAction.NONE }
            feedAnalytics.onGeoWidgetCloseClick()
        }
    }

    fun onPlacesClick(item: FeedItem.KnownPlace) {
        feedAnalytics.onRoutesHistoryPlaceClick()
        placesStarter.startFromSafeZone(childId, item.id, PlacesStarter.EntryPoint.FEED)
    }

    /**
     * Example: with the geo widget shown, reaching the last index counts as shown, and so does any
     * Route item. The screen-shown event then fires once, and isAnalyticsPending blocks repeats
     * until the next collapse or onResume.
     */
    fun onItemShown(item: FeedItem, index: Int) {
        if (!isActive) return
        val lastIndex = itemsState.value.lastIndex
        val geoWidgetShown = feedInteractor.geoWidgetFlow.value
        val isFirstButtonsShown = index == lastIndex && geoWidgetShown
        if (!isAnalyticsPending) return
        val isShown = item is FeedItem.Route || isFirstButtonsShown
        if (!isShown) return
        feedAnalytics.onRoutesHistoryScreenShown()
        isAnalyticsPending = false
    }

    /**
     * Short-content items are dismissed each time they are reported here. A magic-block stage
     * starts only while the local stage is NONE. Each branch sets the local stage before it
     * notifies the provider, so the next reported item does not start it again.
     */
    fun onLastVisibleItemShowed(item: FeedItem, index: Int) {
        if (!isActive) return
        if (trackItemExperiment.isTrackingEnabled && item.feedItemKey(index) !in seenItemKeys) {
            seenItemKeys += item.feedItemKey(index)
            feedAnalytics.onFeedItemShown(item, index)
        }
        if (item is FeedItem.ShortContentBase) {
            viewModelScope.launch(dispatcher) { feedInteractor.dismissFeedItem(item.id) }
        }
        if (magicBlockStage != MagicBlockState2.NONE) return
        when (magicBlockStageProvider.getStage()) {
            MagicBlockStage.ROUTE -> {
                magicBlockStage = MagicBlockState2.ROUTE
                magicBlockStageProvider.onStageAction()
                viewModelScope.launch {
                    // The feed is frozen before the route scroll; onMagicRoutePost sends the
                    // matching UnfreezeFeed. Both events are emitted from one coroutine, so their
                    // order holds.
                    eventsState.emit(FeedAction.FreezeFeed)
                    eventsState.emit(FeedAction.ScrollToMagicBlockRoute)
                }
            }

            MagicBlockStage.GEO_REPORT -> {
                magicBlockStage = MagicBlockState2.GEO_REPORT
                magicBlockStageProvider.onStageAction()
                updateGeoReportItems(true)
                viewModelScope.launch {
                    eventsState.emit(FeedAction.ScrollToMagicBlockGeoReport)
                }
            }

            else -> Unit
        }
    }

    /**
     * The state is computed from the current itemsState, which can differ from the list the
     * adapter has submitted; onItemsSubmitted uses the submitted list instead.
     */
    fun onMeasuredHeightChanged(measuredHeight: Int) {
        val items = itemsState.value
        behaviorContentStateEmitter.emit(
            state = items.computeFeedState(
                measuredHeight = measuredHeight,
                isFirstPageLoaded = feedInteractor.appBoughtFlow.value
            )
        )
    }

    fun onItemsSubmitted(measuredHeight: Int, submittedItems: List<FeedItem>) {
        behaviorContentStateEmitter.emit(
            state = submittedItems.computeFeedState(
                measuredHeight = measuredHeight,
                isFirstPageLoaded = feedInteractor.appBoughtFlow.value
            )
        )
    }

    fun onRouteSelected(routeId: String, raw: String, hasLicense: Boolean) {
        feedAnalytics.onRouteSelected()
        startRouteRequest(routeId, raw, hasLicense)
    }

    /**
     * The borders and scroll are reset first. After a 500 ms pause the feed collapses. The local
     * stage is then reset to NONE, which lets onLastVisibleItemShowed start a stage again, and the
     * geo reports get their plain background back.
     */
    fun onMagicDialogClosed(position: Int) {
        viewModelScope.launch {
            eventsState.emit(FeedAction.DropItemBordersToDefaultByPosition(position))
            eventsState.emit(FeedAction.DropScroll(true))
            delay(500)
            eventsState.emit(FeedAction.CollapseFeedToDefault)
            magicBlockStage = MagicBlockState2.NONE
            updateGeoReportItems(false)
        }
    }

    /**
     * After a 1 s pause, the item at position gets a 4-wide border in the given color and the
     * popup is shown. The feed is then unfrozen, and after another 200 ms the route map at that
     * position is updated.
     */
    fun onMagicRoutePost(position: Int) {
        viewModelScope.launch {
            delay(1000)
            eventsState.emit(
                FeedAction.DrawItemViewBordersByPosition(
                    position,
                    4,
                    TenetdsR.color.saturate_p_500
                )
            )
            eventsState.emit(FeedAction.ShowMagicPopup(position))
            eventsState.emit(FeedAction.UnfreezeFeed)
            delay(200)
            eventsState.emit(FeedAction.UpdateMapOfRouteByPosition(position))
        }
    }

    fun onFeedViewed() {
        feedAnalytics.onRoutesHistoryOpened()
    }

    fun onChildReportClick() {
        feedAnalytics.onChildReportRecommendedPlaceClicked()
        placesStarter.startPlaces(
            childId,
            PlacesStarter.EntryPoint.FEED,
            null,
            "child_report"
        )
    }

    /**
     * Unsupported stats take precedence over a missing licence. Only when both checks pass is the
     * route effect sent. The launched Job is returned.
     */
    fun startRouteRequest(
        routeId: String,
        raw: String,
        isHasLicense: Boolean
    ) = viewModelScope.launch {
        val effect: FeedRouteEffect = when {
            !feedInteractor.isStatsSupported() -> ErrorEffect.NoStatsEffect
            !isHasLicense -> AccessEffect.NoLicenseEffect
            else -> NavigateEffect.RouteEffect(routeId, raw)
        }
        eventsState.emit(FeedAction.HandleRouteEffect(effect))
    }

    fun onGeoShareClick() {
        feedAnalytics.onGeoCardShareClicked()
        // registerOpening decides between the free share sheet and the geo card paywall.
        if (shareChildGeoInteractor.registerOpening()) {
            externalRouter.showShareGeoSheet("geo_card_geo_sharing")
        } else {
            externalRouter.openGeoCardPaywall()
        }
    }

    /**
     * This returns without action if the child is unknown, if there is no GeoReport, or if the
     * first report has no fun-fact type. The fun-fact type selects both the parental feature and
     * the bySteps flag.
     */
    fun shareGeoCard(bitmap: Bitmap) {
        val child = childrenInteractor.getChildById(childId)
            ?: return
        val geoReport = itemsState.value
            .filterIsInstance<FeedItem.GeoReport>()
            .firstOrNull()
            ?: return
        val funFactType = geoReport.funFact?.type
            ?: return

        // The app's share link is a guess: ReferralLinksProvider exists nowhere.
        val deepLink = DeepLink(config.getShareUrl())
        val feature = when (funFactType) {
            FunFactType.Steps -> ParentalFeatureType.GEO_REPORT_STEPS
            FunFactType.Vehicle -> ParentalFeatureType.GEO_REPORT_TRANSPORT
        }
        sharingStarter.share(
            deepLink,
            PlacesOrAuth.ChildGoal(
                childName = child.name,
                isBoy = child.isBoy,
                bySteps = funFactType == FunFactType.Steps,
            ),
            feature,
            bitmap
        )
    }

    /**
     * Card actions not matched here are ignored.
     */
    fun onShortCardInteraction(event: CardAction) {
        Logger.log("onShortCardInteraction: event = $event")
        when (event) {
            is CardAction.Like -> likeShortContent(event.cardId, event.isLiked)
            is CardAction.ButtonPressed -> {
                openLinkFromButton(
                    id = event.cardId,
                    url = event.link,
                    buttonIndex = event.buttonId,
                )
            }

            is CardAction.OpenSource -> openLinkFromSource(event.cardId, event.url)
            is CardAction.PollAnswer -> selectAnswer(event.cardId, event.answerId)
            else -> Unit
        }
    }

    fun onHighlightClick(highlight: FeedItem.StatisticsHighlight) {
        feedAnalytics.onAppStatsHighlightClick(highlight)
    }

    /**
     * The paywall event carries the switch after a 300 ms pause. onResume later sends
     * UncheckBannerSwitch.
     */
    fun onTogglePayClick(switcher: CompoundButton) {
        feedAnalytics.onMonetizationBlockEnableClicked()
        viewModelScope.launch {
            delay(300)
            eventsState.emit(FeedAction.ShowPaywall("routes_toggle_button", switcher))
        }
    }

    /**
     * The paywall appears only when the user has not paid and some place already has
     * notifications, so an unpaid user's first place goes straight through.
     * notificationsEnabledState is true only while the support check runs, and the result is
     * reported by name to both the view and analytics.
     */
    fun onTurnOnNotificationsClick(placeId: Long, name: String) {
        viewModelScope.launch {
            val shouldShowPaywall = !billingInteractor.isFilteredPaid() &&
                    placesNotificationDataProvider.hasAnyPlaceWithNotification(childId)

            if (shouldShowPaywall) {
                pendingPlace = placeId to name
                eventsState.emit(FeedAction.ShowPaywall("routes_history_place"))
                return@launch
            }

            notificationsEnabledState.emit(true)
            val isSupported = feedInteractor.checkPlaceSupported(childId, placeId)
            if (!isSupported) {
                eventsState.emit(FeedAction.FailedToTurnOnPlaceNotifications(name))
                feedAnalytics.onRoutesHistoryPlaceNotificationOn(false)
            } else {
                eventsState.emit(FeedAction.PlaceNotificationsTurnedOn(name))
                feedAnalytics.onRoutesHistoryPlaceNotificationOn(true)
            }
            notificationsEnabledState.emit(false)
        }
    }

    /**
     * The paywall event is sent after a 300 ms pause, following the click analytics.
     */
    fun onUnlockRoutesClick() = viewModelScope.launch {
        feedAnalytics.onRoutesHistoryMoreRoutesClicked()
        delay(300)
        eventsState.emit(FeedAction.ShowPaywall("routes_view_more"))
    }

    fun onPedometerClick() {
        feedAnalytics.onPedometerClick()
    }

    fun onWhitelistClick() {
        feedAnalytics.onWhitelistClicked()
        whitelistStarter.showFunction("feed")
    }

    /**
     * Resuming reopens the screen-shown analytics window and reloads the feed when stats are
     * supported. The banner switch is unchecked on dispatcher.
     */
    fun onResume() {
        Logger.tag("FeedViewModel").log("onResume")
        isAnalyticsPending = true
        if (feedInteractor.isStatsSupported()) {
            loadFeed(isRetry = false)
        }
        viewModelScope.launch(dispatcher) {
            eventsState.emit(FeedAction.UncheckBannerSwitch)
        }
    }

    /**
     * Both jobs are nulled after cancelling, so a later onStart starts them fresh.
     */
    fun onStop() {
        Logger.tag("FeedViewModel").log("onStop")
        deeplinkJob?.cancel()
        deeplinkJob = null
        feedJob?.cancel()
        feedJob = null
    }

    /**
     * The session flags are reset before the feed, magic-block and deeplink observers start, in
     * that order.
     */
    fun onStart() {
        Logger.tag("FeedViewModel").log("onStart")
        feedAnalytics.resetSessionFlags()
        Logger.tag("StatusCard debug").log("subscribe to feed (onStart)")
        observeFeed()
        observeMagicBlockEvent()
        observeDeeplinkScrollDestination()
    }

    /**
     * The feed job is cancelled before the retry row is placed, so the combine cannot overwrite
     * it. The reload is requested afterwards.
     */
    fun onRetryClick() {
        Logger.tag("FeedViewModel").log("onRetryClick")
        feedJob?.cancel()
        showRetryItem()
        loadFeed(isRetry = true)
    }

    /**
     * Only one deferred action is held at a time, and the latest assignment replaces the earlier
     * one.
     */
    enum class PendingAction {
        NONE,
        HIDE_GEO_WIDGET,
        RELOAD_FEED,
    }
}
