/*
 * Turns one route, observed by its id, into screen state for a route page: a coloured title,
 * timeline items, the route line, node markers and sharing details, each exposed as a read-only
 * StateFlow, plus one-off navigation events on a SharedFlow. onStart subscribes to the route
 * stream and rewrites every state on each Data emission, while NoData only emits Idle. Map and
 * node handlers change which marker shows its info window and emit Close. startMapListener and
 * stopMapListener race over a delayed Reset. Rating handlers send low scores to Rate and high ones
 * to Gratitude, and shareRoute builds a referral link for the sharing starter.
 */
package unnamed

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.feed.R
import org.nordatra.routes.presentation.router.RoutesRouter

/**
 * Construction runs initTooltip, so the sharing status source is reset and the tooltip decided
 * before any screen callback arrives.
 */
internal class RouteViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val routeId: String,
    private val routeInteractor: RouteObserver,
    private val routeItemMapper: RouteTimelineRenderer,
    private val mapObjectsMapper: RouteMarkerFactory,
    private val feedAnalytics: RoutesHistoryAnalytics,
    private val childrenInteractor: ChildrenInteractor,
    private val sharingRouteMapper: RouteInfoMapper,
    private val sharingRouteInteractor: StatusSource,
    private val feedRouter: RoutesRouter,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val referralStarter: ReferralStarter,
    private val sharingStarter: SharingStarter,
    private val config: AppConfig,
    private val resourcesProvider: ResourcesProvider,
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider,
    private val buildConfigProvider: BuildConfigProvider
) : BaseViewModel() {

    /**
     * Stays empty until the first RouteModel.Data arrives; the same holds for items, markers and
     * the nullable summary and details below.
     */
    private val routeTitleState = MutableStateFlow<SpannedString>(SpannedString(""))
    private val routeItemsState = MutableStateFlow<List<SummaryItem>>(listOf())
    /**
     * No replay and no buffer: an event emitted while nothing collects is dropped, and with
     * collectors emit suspends until each has received it.
     */
    private val routeEvents = MutableSharedFlow<RouteEvent>()
    private val routeSummaryState = MutableStateFlow<RouteMapObject?>(null)
    private val mapObjectsState = MutableStateFlow<List<NodeMapObject>>(listOf())
    private val routeDetailsState = MutableStateFlow<TripSummary?>(null)
    private val tooltipVisibleState = MutableStateFlow(false)
    /**
     * Kept so cancelRouteLoading can stop the route subscription that onStart starts.
     */
    private var startJob: Job? = null
    private var mapStartJob: Job? = null

    val title = routeTitleState.asStateFlow()
    val routeItems = routeItemsState.asStateFlow()
    val events = routeEvents.asSharedFlow()
    val routeMapObject = routeSummaryState.asStateFlow()
    val mapObjects = mapObjectsState.asStateFlow()
    val details = routeDetailsState.asStateFlow()
    val tooltipVisible = tooltipVisibleState.asStateFlow()

    init {
        initTooltip()
    }

    /**
     * Segments must be non-empty, since first() and last() throw otherwise. The text is the
     * route_title string with an empty argument, the start time of the first segment, an arrow,
     * and the start time of the last segment's finish place, e.g. "… 08:10 → 08:45".
     */
    private fun buildRouteTitle(routeModel: RouteModel.Data): SpannedString {
        val spannableBuilder = SpannableStringBuilder()

        val colorSpan = ForegroundColorSpan(resourcesProvider.getColor(org.nordatra.tenetds.R.color.deep_999))

        val nameStart = spannableBuilder.length
        spannableBuilder.append(resourcesProvider.getString(R.string.route_title, ""))

        spannableBuilder.append(
            DateTimeUtils.getBestTimeFormat().format(
                routeModel.segments.first().startPlace.dateStart
            )
        )
        spannableBuilder.append(" ")

        // The arrow glyph flips under RTL so it still points from start time to finish time in
        // reading order.
        val span = ArrowSpan(5)
        val spanStart = spannableBuilder.length
        spannableBuilder.append(if (LocaleProvider.isRtl()) "←" else "→")
        spannableBuilder.setSpan(span, spanStart, spannableBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.append(" ")

        spannableBuilder.append(
            DateTimeUtils.getBestTimeFormat().format(
                routeModel.segments.last().finishPlace.dateStart
            )
        )

        // nameStart is 0, so the colour covers the whole title, arrow included.
        spannableBuilder.setSpan(colorSpan, nameStart, spannableBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannedString(spannableBuilder)
    }

    /**
     * reset() runs before isEnabled() so the visibility is read from the reset state. The flag is
     * set to true after the hide coroutine is launched, and that coroutine clears it 5000 ms
     * later.
     */
    private fun initTooltip() {
        sharingRouteInteractor.reset()

        val isTooltipVisible = sharingRouteInteractor.isEnabled()
        if (isTooltipVisible) {
            feedAnalytics.onRouteShareTooltipShown()

            // Hide the tooltip automatically after a while
            viewModelScope.launch {
                delay(5000L)
                tooltipVisibleState.value = false
            }
        }
        tooltipVisibleState.value = isTooltipVisible
    }

    internal fun cancelRouteLoading() {
        startJob?.cancel()
        startJob = null
    }

    /**
     * Each Data emission replaces items, route line, markers, title and details in that order,
     * then may close. The resulting job is stored for cancelRouteLoading; errors are logged by
     * catch and end the stream.
     */
    fun onStart() {
        Logger.withTag("RouteViewModel").debug("onStart")
        startJob = routeInteractor.observe(routeId, dispatcher)
            .catch {
                Logger.withTag("RouteViewModel").error(it)
            }
            .onEach { routeData ->
                when (routeData) {
                    is RouteModel.Data -> {
                        routeItemsState.value = routeItemMapper.getRouteItems(routeData)

                        // Keep the info window open on the node that currently shows it
                        val excludedNodeId = mapObjectsState.value.firstOrNull { it.isInfoVisible }?.id

                        val routeMapObjects = mapObjectsMapper.buildRoute(routeData, excludedNodeId)
                        routeSummaryState.value = routeMapObjects.route
                        mapObjectsState.value = routeMapObjects.nodes

                        routeTitleState.value = buildRouteTitle(routeData)
                        routeDetailsState.value = sharingRouteMapper.toRouteItem(routeData)

                        // Close is emitted only after all state for this emission has been
                        // written.
                        if (!routeData.isNormal) {
                            routeEvents.emit(RouteEvent.Close)
                        }
                    }

                    // NoData leaves the previous state untouched and only emits Idle.
                    RouteModel.NoData -> routeEvents.emit(RouteEvent.Idle)
                }
            }
            .launchIn(viewModelScope, dispatcher)
    }

    /**
     * Usage is recorded before shouldShowFunction is asked, so the check already counts this
     * visit. Both branches navigate back, and the referral screen is opened only after that
     * navigation.
     */
    fun onBackClicked() {
        successCaseInteractor.recordFunctionUsed(PaywallFeature.ROUTES)
        if (successCaseInteractor.shouldShowFunction(PaywallFeature.ROUTES, "feed_route")) {
            feedRouter.navigateBack()
            referralStarter.openReferralSuccess(PaywallFeature.ROUTES, "feed_route")
        } else {
            feedRouter.navigateBack()
        }
    }

    /**
     * The child lookup suspends inside the coroutine. routeId and childId must parse as Long,
     * otherwise toLong throws and the coroutine ends before deleteRoute.
     */
    fun onGratitudeDismissed(childId: String, mapTile: String, ratingResult: RatingResult) {
        viewModelScope.launch {
            val child = childrenInteractor.getChild(childId)

            if (child != null) {
                feedAnalytics.onRoutesHistoryRating(
                    routeId.toLong(),
                    ratingResult.rating,
                    ratingResult.options.map { it.value },
                    ratingResult.comment,
                    mapTile,
                    mapOf(
                        "uid" to child.deviceUid.orEmpty(),
                        "id" to child.childId.orEmpty().toLong(),
                        "platform" to child.deviceType.orEmpty(),
                        "appVersion" to child.appVersion,
                        "userDeviceModel" to child.deviceModel,
                        "os_version" to child.getSDKInt()
                    )
                )
            }
            // Runs whether or not the child was found, so the route is deleted even when no rating
            // analytics were sent.
            routeInteractor.deleteRoute(routeId)
        }
    }

    fun onMapClicked() {
        // Hides every info window, the opposite of onNodeClicked, which leaves exactly one open.
        mapObjectsState.value = mapObjectsState.value.map { it.copy(isInfoVisible = false) }

        viewModelScope.launch {
            routeEvents.emit(RouteEvent.Close)
        }
    }

    /**
     * Reset is emitted only if the job is still alive after one second. A new call overwrites the
     * stored job reference.
     */
    fun startMapListener() {
        mapStartJob = viewModelScope.launch {
            // Reset (listen to the map's moves again) is sent only if stopMapListener() doesn't
            // cancel within the 1 second.
            delay(1000L)
            routeEvents.emit(RouteEvent.Reset)
        }
    }

    /**
     * Has an effect only while the one-second delay is pending; once Reset is emitted, nothing is
     * undone.
     */
    fun stopMapListener() {
        mapStartJob?.cancel()
    }

    fun onMapTouched() {
        viewModelScope.launch {
            routeEvents.emit(RouteEvent.Close)
        }
    }

    fun onNodeClicked(nodeMapObject: NodeMapObject) {
        // Matching by id rather than by object lets the clicked marker be found even after onStart
        // has rebuilt the list with copies.
        mapObjectsState.value = mapObjectsState.value.map { it.copy(isInfoVisible = it.id == nodeMapObject.id) }

        viewModelScope.launch {
            routeEvents.emit(RouteEvent.Close)
        }
    }

    /**
     * Ratings 4 and up, e.g. 5, skip the detailed form and go straight to Gratitude with no
     * options and an empty comment. Ratings 1 to 3, e.g. 2, emit Rate(2) so the user can give
     * details.
     */
    fun onRatingClick(rating: Int) {
        viewModelScope.launch {
            if (rating >= 4) {
                routeEvents.emit(RouteEvent.Gratitude(RatingResult(rating, emptyList(), "")))
            } else {
                routeEvents.emit(RouteEvent.Rate(rating))
            }
        }
    }

    /**
     * Forwards the result of the detailed rating form as Gratitude, which later reaches
     * onGratitudeDismissed.
     */
    fun onRatingResult(ratingResult: RatingResult) {
        viewModelScope.launch {
            routeEvents.emit(RouteEvent.Gratitude(ratingResult))
        }
    }

    /**
     * The base URL comes from config, with the alternative picked by a build flag. The parameters
     * are joined with "&", so the base must already carry a query. For example, "…?a=1" with user
     * 42 becomes "…?a=1&referral_user_id=42&referral_user_uid=<uid>&fmksh=<random>".
     */
    fun shareRoute(sharingBitmap: Bitmap?) {
        feedAnalytics.onRouteShareClicked()

        val fmksh = generateRandomString()
        val userId = userProvider.get()?.id
        val uid = uidProvider.getUid()
        val baseUrl = if (!buildConfigProvider.useAlternativeShareUrl()) {
            config.getShareUrl()
        } else {
            config.getAlternativeShareUrl()
        }
        val url = "$baseUrl&referral_user_id=$userId&referral_user_uid=$uid&$FEED_REFERRAL_KEY=$fmksh"
        // The random value goes into the URL under FEED_REFERRAL_KEY.
        val deepLink = DeepLink(deepLink = url)

        sharingStarter.share(
            deepLink = deepLink,
            placesOrAuth = PlacesOrAuth.Route,
            type = ParentalFeatureType.CHILD_ROUTE,
            sharingBitmap = sharingBitmap,
        )
    }

    /**
     * Only reports an analytics event and changes no state.
     */
    fun onRouteFeedbackShown() {
        feedAnalytics.onRouteShareTooltipClicked()
    }

    /**
     * Only reports an analytics event and changes no state.
     */
    fun onDetailsOpened() {
        feedAnalytics.onRouteShareTooltipHidden()
    }

    /**
     * FEED_REFERRAL_KEY is the query parameter name that shareRoute puts the random value under.
     */
    companion object {
        private const val FEED_REFERRAL_KEY = "fmksh"
    }
}
