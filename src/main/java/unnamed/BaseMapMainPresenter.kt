/*
 * Runs the parent's map screen for one child. Each start merges informer, user, child and
 * location, chat, refresh, billing and promo streams into one MapMainState, and that state drives
 * the loader, the subscription and promo banners, the informer and SOS mode. The child-location
 * stream builds the pin model, moves the camera through a camera controller and refreshes safe
 * zones and partner points. The frequent-place popup is a small PopupState machine that delays,
 * clicks, reloads and postponements all read and write. The expected order is: attach sets up the
 * camera and mode controllers, onStart subscribes to the state, onMapInitialized starts the magic
 * block, pinguinator and destination streams, detach cancels the per-view jobs and onCleared
 * closes the Koin scope.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader
import org.nordatra.app.classes.isInSosMode
import org.nordatra.app.newarch.service.pinguinator.PenguinResult
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.auth.User
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.informer.InformerInteractor
import org.nordatra.informer.InformerState
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlin.jvm.optionals.getOrNull

/**
 * Subclasses decide only the default mode controller through setupDefaultMode. All state merging,
 * loader timing, camera gating and popup logic live here, and the informer actions are forwarded
 * to the passed delegate.
 */
internal abstract class BaseMapMainPresenter<V : MapMainView, P : MapPresenter<V>>(
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildRepository2,
    private val userProvider: UserProvider,
    private val informerInteractor: InformerInteractor,
    private val billingInteractor: SubscriptionManager,
    private val pinguinatorInteractor: PinguinatorInteractor,
    private val warningsInteractor: WarningsInteractor,
    private val parentLocationInteractor: SettingsDependency,
    private val subscriptionBannerFactory: SubscriptionBannerFactory,
    private val migrateToRuGmd: MigrationService,
    private val migrateToRuAnalyticsFacade: MigrationAnalytics,
    private val lowBatteryNotificationsInteractor: Syncer,
    private val liveInteractor: LiveInteractor,
    informerActionDelegate: InformerActionDelegate,
    private val childId: String,
    private val webViewStarter: NavigationRouter,
    private val phoneCallStarter: ReferrerCallback,
    private val buildConfigProvider: BuildConfigProvider,
    private val geoInfoStarter: PaywallLauncher2,
    private val protectionLevelStarter: Startable,
    private val protectionLevelExperiment: ChildProtectionOffers,
    private val geoRatingInteractor: ChildVisibilityTracker,
    private val sosAnalytics: SosAnalytics,
    private val sosInteractor: SosInteractor,
    private val childPhoneHelper: ChildPhoneHelper,
    private val paywallOfferProvider: Pausable,
    private val chatInteractor: FlagSource,
    private val magicBlockStageProvider: MagicBlockStageInteractorApi,
    private val magicBlockDialogConfiguratorProvider: MagicBlockDialogConfiguratorProvider,
    private val magicBlockDialogStarter: MagicBlockDialogStarter,
    private val geoModeStarter: GeoModeNavigator,
    private val geoModeProvider: ModeRepository,
    private val mapTileProvider: MapTileSettings,
    private val safeZoneProvider: SafeZoneProvider,
    private val placesStarter: PlacesStarter,
    private val storeFeedbackInteractor: StoreFeedbackInteractor,
    private val storeFeedbackStarter: StoreFeedbackStarter,
    private val storeFeedbackExperiment: SessionController,
    private val phoneBlockRepository: ChildTimelineSource,
    private val newAppStatExperiment: ChildMatcher,
    private val soundAroundInvolvementConnector: Connector,
    private val hardPaywallExperiment: Toggleable3,
    private val realtimeStarter: NavigationEntry,
    private val mapEngineProvider: MapEngineProvider,
    private val stopPlaceProvider: StopPlaceProvider,
    private val viewedPlacesProvider: PlacesRepository2,
    private val resourcesProvider: ResourcesProvider,
    private val paywallsStarter: PaywallsStarter,
    private val paywallNOpenInteractor: GoalController,
    private val newUiFeature: FeatureToggle,
    private val mtsDataProvider: MtsDataProvider,
    private val referralInteractor: ReferralInteractor,
    private val latestAppProvider: LatestAppProvider,
    private val childStatusTimeProvider: StateTimeFormatter,
    private val promoRepository: NotificationStatusSource,
    private val promoInteractor: PromoInteractor,
    private val mapReadyQueue: SignalWaiter,
    private val firstOfferInteractor: FirstOfferInteractor,
    private val mapDestinationsProvider: MapDestinationsProvider,
    private val protectionLevelInteractor: ChildActions,
    private val partnersProvider: LocationTracker
) : BasePresenter<V>(dependency),
    MapPresenter<V>,
    InformerActionDelegate by informerActionDelegate {

    companion object {
        /**
         * These hold plain milliseconds: a 1700 ms minimum loader time, a 60000 ms cap and a 100
         * ms delay before the loader is shown. The pin paddings are pixel margins that
         * onChildScreenPointChanged uses as the edge of the area the pin may sit in before the map
         * recenters.
         */
        private val MIN_LOADER_TIME = TimeUnit.MILLISECONDS.toMillis(1700L)
        private val MAX_LOADER_TIME = TimeUnit.SECONDS.toMillis(60L)
        private val LOADER_SHOW_DELAY = TimeUnit.MILLISECONDS.toMillis(100L)
        private val PIN_PADDING_LEFT = dpToPx(64)
        private val PIN_PADDING_RIGHT = PIN_PADDING_LEFT
        private val PIN_PADDING_TOP = dpToPx(80)
        private val PIN_PADDING_BOTTOM = dpToPx(200)
    }

    // This makes map_page_banner_seen go out at most once per presenter instance.
    private var isBannerSeenTracked = false
    // This is the last pin model built from the location stream. Camera, geo popup, pingo click
    // and safe-zone filtering read it, and it is null until the first location arrives or after a
    // resubscribe.
    private var currentLocation: ChildLocations? = null
    private var cameraPosition: CameraPosition2? = null
    // This is the time in milliseconds at which the current load began. The loader branches
    // subtract it from the current time to compare against the minimum and the cap.
    private var loadingStartTime = 0L
    private var loaderDisposable: Disposable? = null
    // This is true between the first move report and onCameraIdle. While it is set, location
    // updates do not move the camera or recenter the pin.
    private var isCameraMoving = false
    // This is set by the first move of a gesture from onMapMoved. Only onLocationButtonClick
    // clears it, so after a pan the automatic pin recentering in onChildScreenPointChanged stays
    // off until that button is pressed.
    private var isCameraMovedByUser = false
    // This becomes true once the loader ends by actual location, timeout or an important state. It
    // also lets the screen-state analytics fire even without an actual location.
    private var isLoaderFinished = false
    private var isMapLoading = false
    // The null_battery_level_shown event is sent once per presenter, for the first location whose
    // battery is -1.
    private var isNullBatteryLevelShown = false
    private var isSubscriptionBannerVisible = false
    private var isPromoVisible = false
    private var cameraController: MapCameraController? = null
    private var modeController: ScreenPresenter<V>? = null
    private var isSosInProgress = false
    private var isLatestAppTracked = false
    private var lastFeedRefreshTime = 0L
    // These are collectors started per attached view: low battery, SOS, frequent places and
    // referral. Detach cancels and clears them so that a later attach does not stack duplicate
    // collectors.
    private val viewJobs = mutableListOf<Job>()
    // This is kept apart from viewJobs so that startObserveMagicBlockEvent can cancel the previous
    // collector on every onStart.
    private var magicBlockJob: Job? = null

    // Each presenter instance gets its own Koin scope, with an id made from identityHashCode. The
    // marker factory, avatar loader, camera controllers and SOS presenter are resolved from it,
    // and onCleared closes it.
    protected val scope: Scope =
        getKoin().createScope(System.identityHashCode(this).toString(), named("MapMainPresenter"))
    private val childMarkerFactory: ChildMarkerFactory = scope.get()
    private val childAvatarProvider: ChildPinPhotoLoader = scope.get()
    // These come lazily from the global Koin container through inject, not from the presenter's
    // own scope.
    private val mapStateTracker: MapMainAnalyticsStateConfigurator by inject()
    private val screenStateAnalytics: MapMainAnalyticsProvider by inject()
    private val childStateRepository: ChildStateProvider by inject()
    private val childLocationRepository: ChildLocationsProvider by inject()
    private val childrenRepository: ChildrenInteractor by inject()

    // start_realtime is tracked once, on the first location that reports realtime.
    private var isStartRealtimeTrackPending = true
    // check_map_screen_state fires once, as soon as a state has an actual location or the loader
    // has finished.
    private var isScreenStateCheckPending = true
    // This turns false when the loader finishes or is skipped, which sends later states to the
    // no-loader branch. onResume turns it back on unless a load is under way.
    private var isLoaderEnabled = true

    // The size is read from the system display metrics on first use and is in pixels, the same
    // unit as the pin screen point it is compared with.
    private val screenWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }
    private val screenHeight: Int by lazy { Resources.getSystem().displayMetrics.heightPixels }

    // Each value pushed here is a delay in milliseconds after which the combined state is rebuilt;
    // see observeRefresh.
    private val refreshSubject: PublishSubject<Long> = PublishSubject.create()
    // The frequent-place popup starts Hidden. The delay in showPopupFailedInternal, clicks,
    // cancels, reloads and postponement checks all move it between states.
    private var popupState: PopupState = PopupState.Hidden

    // Each update from the syncer tells the view that low-battery notifications are enabled. The
    // returned job goes into viewJobs.
    private fun observeLowBatteryNotificationsEnableEvent(): Job =
        viewModelScope.launch {
            lowBatteryNotificationsInteractor.updates().collect {
                view?.showLowBatteryNotificationsEnabled()
            }
        }

    // Each number pushed to refreshSubject becomes a re-emission after that many milliseconds,
    // which makes combineLatest in startDefaultState rebuild the state. startWith(1L) gives
    // combineLatest its first value at once. Because flatMapMaybe lets delays run side by side,
    // pushing 60000 and then 0 emits the 0 at once and the 60000 a minute later.
    private fun observeRefresh(): Observable<Long> =
        refreshSubject
            .flatMapMaybe { Maybe.just(it).delay(it, TimeUnit.MILLISECONDS) }
            .startWith(1L)
            .subscribeOn(Schedulers.io())

    private fun observeSosWithLiveEvents() {
        // IN_PROGRESS sets isSosInProgress, which hides SOS mode for the pin colour and in
        // updateSosMode. RESULT_OK and RESULT_ERROR clear it, and only a success starts the view
        // animation.
        viewJobs += sosInteractor.getState()
            .onEach { event ->
                when (event) {
                    SosState.IN_PROGRESS -> isSosInProgress = true
                    SosState.RESULT_OK -> {
                        isSosInProgress = false
                        view?.startAnimation()
                    }
                    SosState.RESULT_ERROR -> isSosInProgress = false
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    // The user provider is polled once a second, and the stream emits only when the wrapped user
    // changes. startDefaultState ignores the value, so this acts as a trigger. Because interval
    // first fires after one second, no combined state appears earlier than that.
    private fun observeUser(): Observable<Optional<User>> =
        Observable.interval(1L, TimeUnit.SECONDS)
            .map { Optional.ofNullable(userProvider.get()) }
            .distinctUntilChanged()

    // Banner, promo, mode controller, camera controller and view loader all get the same loader
    // flag, in that order, each time a state is computed.
    private fun updateLoaderState(isLoaderVisible: Boolean, mapMainState: MapMainState) {
        updateSubscriptionBanner(isLoaderVisible, mapMainState)
        updatePromo(isLoaderVisible, mapMainState)
        modeController?.setLoadingState(mapMainState, isLoaderVisible)
        cameraController?.setLoaderVisible(isLoaderVisible)
        showLoader(isLoaderVisible)
    }

    // The promo shows only when the loader is hidden, no subscription banner exists, the informer
    // is hidden, the promo has not been shown and a promo exists. The view is called only when the
    // result flips.
    private fun updatePromo(showLoader: Boolean, mapMainState: MapMainState) {
        val isVisible = !showLoader &&
            mapMainState.banner == null &&
            mapMainState.informerState == InformerState.Hide &&
            !mapMainState.isPromoShown &&
            mapMainState.promo != null
        if (isVisible) {
            isSubscriptionBannerVisible = true
        }
        if (isPromoVisible != isVisible) {
            isPromoVisible = isVisible
            view?.setPromoBannerVisible(isVisible)
        }
    }

    // The subscription banner needs a hidden informer, an inactive hard paywall, a banner, a
    // hidden loader and unblocked billing. In the first-offer flow the paywall offer must also be
    // enabled. Beyond that, one of the offer, grace-period, offer-type or account-status branches
    // must hold.
    private fun updateSubscriptionBanner(showLoader: Boolean, mapMainState: MapMainState) {
        val billing = mapMainState.billingInformation
        isSubscriptionBannerVisible = mapMainState.informerState == InformerState.Hide &&
            !hardPaywallExperiment.isActive &&
            mapMainState.banner != null &&
            !showLoader &&
            // isBlocked for the carriers' banner block is a guess.
            !billing.isBlocked &&
            (!isFirstOfferFlow() || paywallOfferProvider.isEnabled()) &&
            (
                isFirstOfferFlow() && firstOfferInteractor.isFirstOfferEligible() && paywallOfferProvider.isEnabled() ||
                    isFirstOfferFlow() && paywallOfferProvider.isEnabled() ||
                    isRegularOfferFlow() ||
                    // Google Play for the vendor Google is a guess.
                    billing.isGracePeriod && billing.isAppActive && VendorProvider(buildConfigProvider).get() == MarketType.Google ||
                    mapMainState.banner?.type == SubscriptionType.Offer ||
                    (billing.isHold || billing.isPaused || billing.isFreeTrialActivated || !billing.isAppActive) &&
                    (!isRegularOfferFlow() || !isFirstOfferFlow())
                )
        // The analytics flag and the seen tracking get the computed value even when it is false.
        // setVisibilityWithBanner is then called with the same value in both arguments on every
        // update.
        mapStateTracker.setSubscriptionBannerVisible(isSubscriptionBannerVisible)
        mapMainState.banner?.trackBannerSeen(isSubscriptionBannerVisible)
        if (isSubscriptionBannerVisible) {
            view?.setSubscriptionBanner(mapMainState.banner?.toMapBanner(), (migrateToRuGmd.getBannerTexts() != null))
        }
        view?.setVisibilityWithBanner(isSubscriptionBannerVisible, isSubscriptionBannerVisible)
    }

    // The pin is drawn as SOS only when settings put the child in SOS mode and no SOS request is
    // in progress.
    private fun isSosModeVisible(child: Child): Boolean =
        child.isInSosMode && !isSosInProgress

    // The child's display name falls back to an empty string when the repository does not hold
    // this child.
    private fun showFrequentPlacePopup(placeId: Long, location: MapLocation, visitCount: Int) {
        popupState = PopupState.Visible
        val child = childrenRepository.getChild(childId)
        val childName = child?.let { it.getChildDisplayName(resourcesProvider, true) } ?: ""
        view?.showVisitedPlace(childName, placeId, location, visitCount)
    }

    // The child's device details are added under the "child" key of the passed analytics map.
    private fun addChildInfo(data: HashMap<String, Any>) {
        val child = childrenUtils.getChild()
        val deviceInfo = ChildDeviceInfo.from(child, mapTileProvider.selectTile())
        val map = HashMap<String, Any?>()
        map["id"] = child.childId
        map["uid"] = child.deviceUid
        // The build number and SDK version are parsed to Int, and a missing or non-numeric value
        // becomes 0, so "412" gives 412 and "abc" gives 0. The SDK key is added only when the
        // device type is "android".
        map["buildNumber"] = deviceInfo.buildNumber?.toIntOrNull() ?: 0
        map["userDeviceModel"] = deviceInfo.deviceModel ?: ""
        map["deviceOS"] = deviceInfo.os
        if (child.deviceType == "android") {
            map["android_sdk_int"] = deviceInfo.sdkVersion?.toIntOrNull() ?: 0
        }
        data["child"] = map
    }

    // The state is set to Waiting, the coroutine sleeps 2500 ms and then shows the popup only if
    // no magic-block stage is shown and the stage is not FVP. If those checks fail, the state
    // stays Waiting.
    private suspend fun showPopupFailedInternal(placeId: Long, location: MapLocation, visitCount: Int) {
        popupState = PopupState.Waiting
        delay(2500L)
        if (!magicBlockStageProvider.isStageShown() &&
            magicBlockStageProvider.getStage() != FeedStage.FVP
        ) {
            // A click, cancel or safe-zone tap during the delay changes the state, and this aborts
            // the pending show. A place the user already viewed is never shown again.
            if (popupState != PopupState.Waiting) return
            if (viewedPlacesProvider.places.contains(placeId)) return
            showFrequentPlacePopup(placeId, location, visitCount)
        }
    }

    // Eight sources are merged with combineLatest, so a state is emitted only after every source
    // has emitted at least once. After that, any single emission rebuilds it.
    private fun startDefaultState() {
        Logger.tag("MapMainPresenter").debug("startDefaultState")
        val informerState = observeInformerState()
        val user = observeUser()
        val childWithLocation = observeChildWithLocation()
        val unreadMessages = chatInteractor.observeHasNewMessage().asObservable()
        val refresh = observeRefresh()
        val billingInformation = billingInteractor.observeBillingInformation()
        val promoFlow = promoRepository.statusFlow
        val promo = promoFlow.map { Optional.ofNullable(it) }.asObservable()
        val showPromo = promoInteractor.observeBoolean().asObservable()
        // The user, refresh and billing values are only triggers. Billing is read again
        // synchronously inside the combiner.
        Observable.combineLatest(
            informerState,
            user,
            childWithLocation,
            unreadMessages,
            refresh,
            billingInformation,
            promo,
            showPromo,
        ) { informer, _, childAndLocation, hasMessages, _, _, promoHolder, isPromoAllowed ->
            val currentPromo = promoHolder.getOrNull()
            // The banner built here is the special-offer banner, and it is created only while a
            // promo exists. The last argument is true only when a promo exists and the promo
            // interactor allows it.
            MapMainState(
                informer,
                billingInteractor.getBillingInformation(),
                currentPromo?.let {
                    subscriptionBannerFactory.createBanner(ChildFunctionType.SpecialOffer) { context ->
                        // The referrer is a guess.
                        paywallsStarter.showPaywall(context, "map_banner")
                    }
                },
                childAndLocation.first.child,
                childAndLocation.first.warning,
                childAndLocation.second.getOrNull(),
                hasMessages,
                currentPromo,
                currentPromo != null && isPromoAllowed,
            )
        }
            .observeOn(AndroidSchedulers.mainThread())
            .retryWithDelay()
            .applyObservableSchedulers()
            .subscribe({ state ->
                updateInformer(state.informerState)
                // SOS mode and the informer are updated before the loader logic runs, and each of
                // them forces the loader off through the important-state branch.
                updateSosMode(state.child.isInSosMode)
                view?.onStateUpdated()

                // The loader is a small state machine. A shown informer or SOS hides it. A
                // disabled loader stays hidden. An actual location hides it once 1700 ms have
                // passed. A load in progress times out after 60000 ms. Any other case starts a
                // load.
                val isInformerShown = state.informerState is InformerState.Show
                val isLoaderVisible: Boolean
                var finishLoader = false
                var disableLoader = false
                if (!isInformerShown && !state.child.isInSosMode) {
                    if (!isLoaderEnabled) {
                        Logger.tag("MapMainPresenter").debug("State no loader")
                        isLoaderVisible = false
                    } else if (state.location?.isActual == true) {
                        Logger.tag("MapMainPresenter").debug("State actual location")
                        // With no load running, an actual location closes the loader at once.
                        // During a load it closes only after the minimum time. For example, if the
                        // load began 2000 ms ago it finishes, and if it began 500 ms ago it stays.
                        if (!isMapLoading || System.currentTimeMillis() - loadingStartTime >= MIN_LOADER_TIME) {
                            finishLoader = isMapLoading
                            disableLoader = true
                            isLoaderVisible = false
                        } else {
                            // The delay pushed is the elapsed time. At 500 ms the state is rebuilt
                            // about 500 ms later, 1000 is pushed, and the next rebuild near 2000
                            // ms passes the 1700 ms minimum.
                            refreshSubject.onNext(System.currentTimeMillis() - loadingStartTime)
                            isLoaderVisible = true
                        }
                    } else if (isMapLoading) {
                        Logger.tag("MapMainPresenter").debug("State loading")
                        // The time check runs only when some source emits. The MAX_LOADER_TIME
                        // pushed when the load started guarantees a rebuild at about 60 s.
                        if (System.currentTimeMillis() - loadingStartTime > MAX_LOADER_TIME) {
                            finishLoader = true
                            disableLoader = true
                            isLoaderVisible = false
                        } else {
                            isLoaderVisible = true
                        }
                    } else {
                        Logger.tag("MapMainPresenter").debug("State loader")
                        // This case starts a load. It schedules the timeout rebuild, marks the map
                        // as loading, stamps the start time and reports it with no finished flag.
                        refreshSubject.onNext(MAX_LOADER_TIME)
                        isMapLoading = true
                        loadingStartTime = System.currentTimeMillis()
                        mapStateTracker.setLoaderState(null, loadingStartTime)
                        isLoaderVisible = true
                    }
                } else {
                    // An informer or SOS mode ends any running load and disables the loader until
                    // onResume turns it back on.
                    Logger.tag("MapMainPresenter").debug("State important")
                    finishLoader = isMapLoading
                    disableLoader = true
                    isLoaderVisible = false
                }

                if (finishLoader) {
                    // A 0 ms refresh rebuilds the state at once, and with the loader now disabled
                    // that pass takes the no-loader branch.
                    refreshSubject.onNext(0L)
                    isMapLoading = false
                    isLoaderFinished = true
                    mapStateTracker.setLoaderState(isLoaderFinished, null)
                }
                if (disableLoader) {
                    isLoaderEnabled = false
                }
                updateLoaderState(isLoaderVisible, state)

                // The check fires once per presenter, on the first state with an actual location
                // or a finished loader.
                if (isScreenStateCheckPending) {
                    if (state.location?.isActual == true || isLoaderFinished) {
                        isScreenStateCheckPending = false
                        screenStateAnalytics.trackEvent("check_map_screen_state", null)
                    }
                }
            }, { throwable ->
                Logger.tag("MapMainPresenter").error(throwable)
            })
            .disposeOnStop()
    }

    // The pingo is shown only when the penguin is available and its enabled value is exactly 1.
    // Any other value hides it, and other result types change nothing.
    private fun handlePenguinResult(penguinResult: PenguinResult) {
        when (penguinResult) {
            is PenguinResult.Unavailable -> view?.hidePingo()
            is PenguinResult.Available -> {
                if (penguinResult.penguin.enabled == 1) {
                    view?.showPingo(penguinResult.penguin)
                } else {
                    view?.hidePingo()
                }
            }
            else -> Unit
        }
    }

    // Exactly one callback runs. A stored location starts the map there, while an error or an
    // empty result starts it with null.
    private fun loadInitialLocation(view: V) {
        childLocationRepository.get(childId)
            .applyMaybeSchedulers()
            .subscribe(
                { view.startFromLocation(MapLocation(it.lastLatitude, it.lastLongitude)) },
                { view.startFromLocation(null) },
                { view.startFromLocation(null) },
            )
            .disposeOnCleared()
    }

    // The previous collector is cancelled first because onStart can run many times. Null stages
    // are dropped, and the view refreshes the magic block after each handled stage.
    private fun startObserveMagicBlockEvent() {
        magicBlockJob?.cancel()
        magicBlockJob = magicBlockStageProvider.getStageEvents()
            .filterNotNull()
            .onEach { stage ->
                when (stage) {
                    FeedStage.FVP -> {
                        // When the child has no stop places, return@onEach skips refreshMagicBlock
                        // as well.
                        val place = stopPlaceProvider.fetchStopPlaces(childId).maxByOrNull { it.visitCount } ?: return@onEach
                        view?.showFrequentPlace(place.location, true)
                    }
                    FeedStage.PREDICTION -> {
                        val childState = currentLocation?.childState
                        if (childState is LocationState.MovingToSafeZoneByRoute) {
                            // The prediction draws the route from its first point to its last, and
                            // only while the child is moving to a safe zone along a route.
                            view?.showPredictedRoute(childState.route.first(), childState.route.last(), true)
                        }
                    }
                    else -> Unit
                }
                view?.refreshMagicBlock()
            }
            .launchIn(viewModelScope)
    }

    // With parent location enabled, the controller is WithParentCameraController, and otherwise
    // DefaultCameraController, both taken from the presenter's scope. onChildScreenPointChanged
    // recenters only with the default one.
    private fun setupCameraController(isParentLocationNeeded: Boolean) {
        val controllerClass = if (isParentLocationNeeded) {
            WithParentCameraController::class
        } else {
            DefaultCameraController::class
        }
        cameraController = scope.get(controllerClass)
    }

    suspend fun startShowFrequentlyVisitedPlacePopup(
        placeId: Long,
        location: MapLocation,
        visitCount: Int,
        needCheckPaywall: Boolean = true
    ) {
        // The && binds before ||, so SOS mode postpones the popup even when the paywall check is
        // skipped. A postponed popup keeps its place so that onReload can retry it without the
        // paywall check.
        if (needCheckPaywall && paywallsStarter.isOpened() || modeController is SosPresenter<*>) {
            popupState = PopupState.Postponed(placeId, location, visitCount)
            return
        }
        showPopupFailedInternal(placeId, location, visitCount)
    }

    // The first-offer and regular-offer flows both exclude watches and the provider's enabled
    // mode, and they differ only in first-offer eligibility.
    private fun isFirstOfferFlow(): Boolean =
        !childrenUtils.getChild().isWatch() && !mtsDataProvider.isEnabled() &&
            firstOfferInteractor.isFirstOfferEligible()

    // The view sees SOS only when settings ask for it and no SOS request is running. Leaving SOS
    // calls setupDefaultMode and returns without binding the view here.
    private fun updateSosMode(isSosModeInSettings: Boolean) {
        val isSosMode = isSosModeInSettings && !isSosInProgress
        if (!isSosMode && modeController is SosPresenter<*>) {
            setupDefaultMode()
            return
        }
        // The SOS presenter is resolved and bound only on entry, so repeated SOS states do not
        // rebind it.
        if (isSosMode && modeController !is SosPresenter<*>) {
            @Suppress("UNCHECKED_CAST")
            modeController = scope.get<SosPresenter<MapMainView>>() as ScreenPresenter<V>?
            modeController?.bindView(viewModelScope, view)
        }
    }

    private fun isRegularOfferFlow(): Boolean =
        !mtsDataProvider.isEnabled() && !childrenUtils.getChild().isWatch() &&
            !firstOfferInteractor.isFirstOfferEligible()

    // Banners without a card name are never tracked. The flag makes the event fire once, on the
    // first visible banner.
    private fun SubscriptionBannerModel.trackBannerSeen(isVisible: Boolean) {
        val cardName = bannerCard ?: return
        if (!isBannerSeenTracked && isVisible) {
            analytics.trackEvent("map_page_banner_seen", mapOf("banner_card" to cardName), true, true)
            isBannerSeenTracked = true
        }
    }

    private fun observeChild(): Observable<ChildCombineModel> {
        // The selected child is re-read on every periodic update, which uses a 15000 ms period. It
        // starts with the current child so the stream emits at once, and distinctUntilChanged
        // drops repeats.
        val selectedChild = childrenRepository.observeWithPeriodicalUpdate(15000L)
            .map { childrenUtils.getChild() }
            .startWith(childrenUtils.getChild())
            .distinctUntilChanged()
        val warnings = warningsInteractor.observeWarning(childId)
        // For each child and warning pair, the stored location is fetched on the io scheduler. An
        // empty result still gives a model, with a null location, through toSingle. forceUpdate
        // runs on subscribe, and the child header is drawn on the main thread before the stream
        // moves back to io.
        return Observable.combineLatest(selectedChild, warnings) { child, warning -> child to warning }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .flatMapSingle { (child, warning) ->
                childLocationRepository.get(child.childId.orEmpty())
                    .map { ChildCombineModel(child, warning.getOrNull(), it) }
                    .toSingle(ChildCombineModel(child, warning.getOrNull(), null))
            }
            .doOnSubscribe { childrenRepository.forceUpdate() }
            .observeOn(AndroidSchedulers.mainThread())
            .map { combineModel ->
                view?.showChildWarning(
                    combineModel.child,
                    combineModel.warning?.let { ChildWarning(childId, it) },
                    combineModel.locationModel?.let {
                        // The header gets the last point's coordinates and the time of its date.
                        // The final flag tells whether a phone number is known.
                        ChildLocationInfo.Update(GeoPoint(it.lastLatitude, it.lastLongitude), it.lastPoint.date.time)
                    },
                    (childPhoneHelper.getPhoneNumber() != null)
                )
                combineModel
            }
            .observeOn(Schedulers.io())
    }

    // The latest-app event is sent once per presenter. While no latest app exists, nothing is
    // marked, so the next location tries again.
    private fun trackLatestAppShown() {
        if (isLatestAppTracked) return
        val latestApp = latestAppProvider.getLatestApp() ?: return
        analytics.trackEvent(
            "pin_app_use_show",
            mapOf("app" to latestApp.appName, "app_time" to latestApp.lastUsedTime.toString())
        )
        isLatestAppTracked = true
    }

    // The child device map from addChildInfo is the event's payload.
    private fun trackStartRealtime() {
        val data = HashMap<String, Any>()
        addChildInfo(data)
        analytics.trackEvent("start_realtime", data, true)
    }

    // The view first learns whether the loader is needed and whether the app is not bought. The
    // overlay itself appears 100 ms later, so a loader hidden within that time never flashes.
    private fun showLoader(isLoaderNeeded: Boolean) {
        view?.setLoaderNeeded(isLoaderNeeded, !billingInteractor.getBillingInformation().isAppBought)
        if (isLoaderNeeded) {
            // A non-null disposable means a timer is pending or has already fired, so repeated
            // requests do not start another one.
            if (loaderDisposable == null) {
                val timer = Completable.timer(LOADER_SHOW_DELAY, TimeUnit.MILLISECONDS).onErrorComplete()
                val disposable = timer.applyCompletableSchedulers().subscribe { view?.setLoaderVisible(true) }
                loaderDisposable = disposable.disposeOnCleared()
            }
        } else {
            // Disposing cancels a timer that has not fired yet, and clearing the field lets the
            // next request start a fresh timer.
            loaderDisposable?.dispose()
            loaderDisposable = null
            view?.setLoaderVisible(false)
        }
    }

    // The result is Unit? because the view may be absent. The event name appends the informer's
    // error id.
    private fun updateInformer(informerState: InformerState): Unit? =
        when (informerState) {
            is InformerState.Hide -> view?.hideInformer()
            is InformerState.Show -> {
                // This runs for every combined state while the informer is shown, so the event is
                // tracked again on each rebuild.
                analytics.track(AnalyticsEvent.Empty("informer_view_" + informerState.model.errorId))
                view?.showUpdateInformer(informerState.model)
            }
        }

    // Each child model is paired with the newest pin model. Either side emitting re-emits the
    // pair.
    private fun observeChildWithLocation(): Observable<Pair<ChildCombineModel, Optional<ChildLocations>>> =
        Observable.combineLatest(observeChild(), observeChildLocations()) { model, location -> model to location }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { Logger.tag("MapMainPresenter").debug(it.toString()) }
            .observeOn(Schedulers.io())

    // The stop places are fetched once per attach. Places within 100 m of the child's last stored
    // location are dropped, so one 80 m away is hidden and one 150 m away is shown. With no stored
    // location, all of them are shown.
    private fun observeFrequentlyVisitedPlaces() {
        viewJobs += flow { emit(stopPlaceProvider.fetchStopPlaces(childId)) }
            .onEach { places ->
                val locationModel = childLocationRepository.get(childId).awaitSingleOrNull()
                val farPlaces = places.filter { place ->
                    locationModel == null ||
                        GeoCalculator.distanceBetween(
                            place.location,
                            MapLocation(locationModel.lastLatitude, locationModel.lastLongitude)
                        ).meters > 100.0f
                }
                view?.showFrequentPlaces(farPlaces.map { MapPlaces.FrequentPlace(it.id, it.location, it.poiCategory, it.visitCount) })
            }
            .launchIn(viewModelScope)
    }

    // If the repository does not hold this child, a never-emitting stream is returned, and
    // combineLatest in startDefaultState then produces no state at all.
    private fun observeInformerState(): Observable<InformerState> {
        val child = childrenRepository.getChild(childId) ?: return Observable.never()
        return informerInteractor
            .informerState
            .asFlowable()
            .toObservable()
            .distinctUntilChanged()
            .applyObservableSchedulers()
            .doOnNext { Logger.tag("MapMainPresenter").debug(it.toString()) }
    }

    private fun observeChildLocations(): Observable<Optional<ChildLocations>> {
        val locations = childLocationRepository.observeLocation(childId)
            .flatMapMaybe { result ->
                when (result) {
                    // The realtime on and off signals only switch the marker factory's mode and
                    // emit nothing. Only Geo results reach the combiner.
                    ChildLocationModel.RealTimeOff -> {
                        childMarkerFactory.setRealTime(false)
                        Maybe.empty<ChildLocationModel.Geo>()
                    }
                    ChildLocationModel.RealTimeOn -> {
                        childMarkerFactory.setRealTime(true)
                        Maybe.empty<ChildLocationModel.Geo>()
                    }
                    is ChildLocationModel.Geo -> Maybe.just(result)
                }
            }
            .subscribeOn(Schedulers.io())
            .doOnNext { Logger.tag("MapMainPresenter").debug(it.toString()) }
        val childStates = childStateRepository.observeChildState(childId)
            .subscribeOn(Schedulers.io())
            .doOnNext { Logger.tag("MapMainPresenter").debug(it.toString()) }
        // The avatar stream starts empty so the pin can be built before the photo loads. A later
        // load replaces it.
        val avatars = childrenRepository.observe()
            .map { list -> list.first { child -> child.childId == childId } }
            .flatMapSingle { childAvatarProvider.loadPhotoBitmap(it) }
            .map { Optional.ofNullable(it.orNull()) }
            .subscribeOn(Schedulers.io())
            .startWith(Optional.empty<Bitmap>())
            .doOnNext { Logger.tag("MapMainPresenter").debug(it.toString()) }
        val latestApps = latestAppProvider.getLatestAppFlow().asObservable()
        val protectionLevels = protectionLevelInteractor.getChildLocation(childId).map { Optional.ofNullable(it) }.asObservable()
        // All five streams must emit once before a pin exists, and the pin colour is chosen on
        // every combination.
        return Observable.combineLatest(
            locations,
            childStates,
            avatars,
            latestApps,
            protectionLevels,
        ) { childLocationsGeo, childState, bitmap, latestApp, protectionLevel ->
            val pinColor = if (!isSosModeVisible(childrenUtils.getChild()) &&
                (!protectionLevelExperiment.shouldShowOffers() || protectionLevel.getOrNull()?.type != Priority.MIN)
            ) {
                // With offers shown and a MIN protection level, or with visible SOS, the pin is
                // red. A LOW level gives SATURATE_O_500. Otherwise the pin is gray when the state
                // counts as "was", and blue in all other cases.
                if (protectionLevelExperiment.shouldShowOffers() && protectionLevel.getOrNull()?.type == Priority.LOW) {
                    AvatarColor.SATURATE_O_500
                } else if (childState.isWas()) {
                    AvatarColor.GRAY
                } else {
                    AvatarColor.BLUE
                }
            } else {
                AvatarColor.SATURATE_R_500
            }
            Optional.of(
                childMarkerFactory.buildMarkerModel(
                    bitmap.getOrNull(),
                    childLocationsGeo,
                    childState,
                    false,
                    pinColor,
                    latestApp.getOrNull()
                )
            )
        }
            .doOnSubscribe {
                // Each subscription forgets the old location and resets the marker factory, so a
                // restarted stream begins from a clean pin.
                currentLocation = null
                childMarkerFactory.reset()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { optional ->
                Logger.tag("MapMainPresenter").debug("Location")
                val location = optional.getOrNull()
                if (location != null) {
                    // A battery of -1 counts as missing, and it is reported only the first time.
                    if (location.battery == -1 && !isNullBatteryLevelShown) {
                        isNullBatteryLevelShown = true
                        analytics.trackEmpty("null_battery_level_shown")
                    }
                    currentLocation = location
                    view?.setKeepScreenOn(location.isRealtime)
                    // The camera follows the child only when the pin asks for it and no camera
                    // move, shown popup, magic-block stage or geo-rating prompt is in the way.
                    if (location.needsCameraUpdate && !isCameraMoving && !popupState.isShowing() &&
                        !magicBlockStageProvider.isStageShown() && !geoRatingInteractor.isVisible()
                    ) {
                        view?.moveCamera(location.location, false)
                    }
                    magicBlockDialogConfiguratorProvider.setPredictionAvailable(
                        location.childState is LocationState.MovingToSafeZoneByRoute
                    )
                    view?.showChildLocations(location)
                    view?.invalidateOverlays()
                    // Realtime tracking is reported once, on the first realtime location.
                    if (isStartRealtimeTrackPending && location.isRealtime) {
                        trackStartRealtime()
                        isStartRealtimeTrackPending = false
                    }
                    // Camera-controller updates follow the same popup, magic-block and geo-rating
                    // gate, and they get the last idle camera position.
                    if (!popupState.isShowing() && !magicBlockStageProvider.isStageShown() &&
                        !geoRatingInteractor.isVisible()
                    ) {
                        cameraController?.onLocationUpdated(location, isCameraMoving, cameraPosition)
                    }
                    trackLatestAppShown()
                }
            }
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext { optional ->
                viewModelScope.launch(Dispatchers.IO) {
                    // distinctUntilChanged sits after the main-thread side effects. Those side
                    // effects run for every pin, but partner updates and safe-zone refreshes run
                    // only when the pin differs from the previous one.
                    optional.getOrNull()?.let { partnersProvider.updateLocation(it.location) }
                }
            }
            .doOnNext {
                viewModelScope.launch {
                    updateSafeZones()
                }
            }
    }

    override fun refreshFeed() {
        onReload()
    }

    // At most one refresh a second.
    override fun refreshFeedThrottled() {
        // Calls at 0 ms, 400 ms and 1200 ms run the first and the third, and each run moves the
        // window start.
        val now = System.currentTimeMillis()
        if (now - lastFeedRefreshTime < 1000L) return
        lastFeedRefreshTime = now
        refreshFeed()
    }

    // A null position is ignored. Every move reported here counts as touched, so it marks the
    // camera as moved by the user.
    override fun onMapMoved(cameraPosition: CameraPosition?, topLeftLocation: MapLocation) {
        cameraPosition ?: return
        onCameraMoveStarted(true, cameraPosition, topLeftLocation)
    }

    override fun onChildMarkerPostponed() {
    }

    // The most-visited stop place is highlighted, which is the same handling as the FVP stage
    // event.
    override fun onFrequentPlacesStage() {
        viewModelScope.launch {
            val place = stopPlaceProvider.fetchStopPlaces(childId).maxByOrNull { it.visitCount } ?: return@launch
            view?.showFrequentPlace(place.location, true)
        }
    }

    override fun onHintClosed() {
    }

    override fun onLocationRequestClick() {
        view?.requestLocationPermission()
    }

    override fun onChatClick() {
    }

    override fun onShowHistoryClick() {
        view?.showHistoryScreen(childrenUtils.getChild())
    }

    override fun onInstallRuGmdClick() {
        migrateToRuAnalyticsFacade.trackClick()
        migrateToRuGmd.startMigration()
    }

    fun onSelectionCleared() {
        view?.setSelectedObject(null)
    }

    // A non-numeric id is ignored.
    override fun onFrequentPlaceClick(placeId: String, location: MapLocation, visitCount: Int) {
        val id = placeId.toLongOrNull() ?: return
        val state = popupState
        // If the popup is still pending, a click shows it at once. If it is hidden or shown, the
        // click marks the place viewed, closes the popup and opens the place screen.
        if (state is PopupState.Postponed || state == PopupState.Waiting) {
            showFrequentPlacePopup(id, location, visitCount)
        } else if (state == PopupState.Hidden || state == PopupState.Visible) {
            popupState = PopupState.Hidden
            viewedPlacesProvider.addPlace(id)
            placesStarter.startFrequentlyVisitedPlace(
                childId,
                PlacesStarter.PlaceOrigin.FREQUENTLY_VISITED_HOME,
                location,
                id,
                visitCount
            )
        }
    }

    // The stage action runs first, and the next stage is emitted only if it is ready.
    fun onMagicPinClick() {
        magicBlockStageProvider.onStageAction()
        viewModelScope.launch {
            magicBlockStageProvider.emitStageIfReady()
        }
    }

    // The view centers between the two points after 250 ms.
    override fun onCenteredBetweenLocations(firstLocation: MapLocation, secondLocation: MapLocation) {
        viewModelScope.launch {
            delay(250L)
            view?.setCenterBetweenLocations(firstLocation, secondLocation, true)
        }
    }

    // The pin is recentered only with the default camera controller, when nothing is moving, the
    // user has not panned and no popup, stage or rating prompt is shown. This happens when the pin
    // falls outside the padded box. If 64 dp is 168 px on a 1080 px wide screen, x = 1000 is past
    // 912 and triggers it.
    override fun onChildScreenPointChanged(pinLocation: MapLocation, pinScreenPoint: ScreenPoint) {
        if (!isCameraMoving && !isCameraMovedByUser && !magicBlockStageProvider.isStageShown() &&
            !popupState.isShowing() && !geoRatingInteractor.isVisible() &&
            cameraController is DefaultCameraController && popupState !is PopupState.Visible &&
            (PIN_PADDING_LEFT > pinScreenPoint.x || pinScreenPoint.x > screenWidth - PIN_PADDING_RIGHT ||
                PIN_PADDING_TOP > pinScreenPoint.y || pinScreenPoint.y > screenHeight - PIN_PADDING_BOTTOM)
        ) {
            view?.setCenter(pinLocation, false)
        }
    }

    // The popup state is reset before the safe-zone place screen opens.
    override fun onSafeZoneClick(safeZoneId: Long, isNotify: Boolean) {
        analytics.trackEvent("map_zone_click", mapOf("notification_on" to if (isNotify) "1" else "0"))
        analytics.trackEvent("place_pin_clicked", mapOf("type" to "safezone"), true)
        popupState = PopupState.Hidden
        placesStarter.startFromSafeZone(childId, safeZoneId, PlacesStarter.EntryPoint.MAP)
    }

    // The feedback screen opens only after the rating dialog was not rated, when no paywall can
    // open or is open, the experiment is available or visible and the interactor agrees.
    override fun onRatingDialogResult(isRated: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (paywallNOpenInteractor.canOpenPaywall()) return@launch
            if (paywallsStarter.isOpened()) return@launch
            if (!storeFeedbackExperiment.isAvailable() && !storeFeedbackExperiment.isVisible()) return@launch
            if (!isRated && storeFeedbackInteractor.shouldShow()) {
                storeFeedbackStarter.start()
            }
        }
    }

    open fun startRealtime() {
        realtimeStarter.start()
    }

    // The geo popup is retried once after 3000 ms, and only if a location exists by then.
    fun onGeoPopupFailed() {
        viewModelScope.launch {
            delay(3000L)
            currentLocation?.location?.let { point ->
                view?.showGeoPopup(childId, point)
            }
        }
    }

    override fun onPartnersPointClick(partnersPointMapObject: PartnersPointMapObject) {
    }

    // Subclasses use this to install their mode controller, and updateSosMode replaces it while
    // SOS mode lasts.
    protected fun setMapModeController(controller: ScreenPresenter<V>?) {
        modeController = controller
    }

    override fun onPingoClick() {
        val location = currentLocation ?: return
        val childState = location.childState
        // Speed is sent as -1 when the state hides it. Sound is "on" only for RingMode.SOUND, and
        // timedelta is null without a child state.
        val params = mapOf(
            "battery" to location.battery.toString(),
            "speed" to if (childState?.isShowSpeed == true) location.speed.toInt().toString() else "-1",
            "sound" to if (location.ringMode == RingMode.SOUND) "on" else "off",
            "state" to mapOf(
                "activity_type" to if (childState?.isMoving() == true) "moving" else "still",
                "place" to if (childState?.isInSafeZone() == true) "known" else "unknown",
                "timedelta" to childState?.getSecondsSinceDate(),
            ),
        )
        analytics.trackEvent("child_pin_clicked", params)
        // Protection-level offers take over the pin tap. Otherwise geo info opens with the latest
        // app and a status: "place" inside a safe zone, else "moves" or "stands", and "stands"
        // also covers a missing state.
        if (protectionLevelExperiment.shouldShowOffers()) {
            protectionLevelStarter.onStart()
        } else {
            val latestApp = latestAppProvider.getLatestApp()
            val time = childStatusTimeProvider.format(latestApp?.lastUsedTime, false)
            val status = if (childState?.isInSafeZone() != true) {
                if (childState?.isMoving() == true) "moves" else "stands"
            } else {
                "place"
            }
            geoInfoStarter.start(
                GeoInfoParams(latestApp?.appName, time, latestApp?.iconUrl, latestApp?.packageName, status)
            ) {
                view?.onGeoInfoClosed()
            }
        }
    }

    // A postponed popup goes through the same 2500 ms wait and checks, without the paywall test.
    override fun onFrequentPlacePostponed(placeId: Long, location: MapLocation, visitCount: Int) {
        viewModelScope.launch {
            showPopupFailedInternal(placeId, location, visitCount)
        }
    }

    override fun attach(view: V) {
        // super.attach runs first so that the view is set before any view call below.
        super.attach(view)
        if (billingInteractor.getBillingInformation().isAppBought) {
            paywallOfferProvider.reset()
        }
        loadInitialLocation(view)
        viewJobs += observeLowBatteryNotificationsEnableEvent()
        // The camera controller must exist before it is attached. setupDefaultMode must install a
        // mode controller before bindView, or nothing gets bound.
        setupCameraController(parentLocationInteractor.isParentLocationEnabled())
        cameraController?.attach(view)
        setupDefaultMode()
        modeController?.bindView(viewModelScope, view)
        // invalidateLiveSeconds for liveInteractor.connect() is a guess (its RecordingController has no implementation).
        liveInteractor.invalidateLiveSeconds()
        val child = childrenRepository.getChild(childId)
        if (child != null) {
            val deviceInfo = ChildDeviceInfo.from(child, mapTileProvider.selectTile())
            mapStateTracker.setDeviceInfo(
                deviceInfo.os,
                deviceInfo.sdkVersion,
                pinguinatorInteractor.isPinguinatorEnabled(),
                newUiFeature.isEnabled()
            )
        }
        observeSosWithLiveEvents()
        observeFrequentlyVisitedPlaces()
        // The referral collector uses the attached view directly and is cancelled with the other
        // view jobs on detach.
        viewJobs += viewModelScope.launch {
            referralInteractor.pairedChildFlow.collect { view.handleReferralEvent(it) }
        }
    }

    // A cancelled popup counts as viewed, so showPopupFailedInternal skips that place later.
    override fun onFrequentPlaceDialogCancelled(placeId: Long) {
        popupState = PopupState.Hidden
        viewedPlacesProvider.addPlace(placeId)
    }

    // Only the TWO_GIS tile triggers a fallback: PETAL on a Huawei map engine, GOOGLE otherwise,
    // after the first hint is shown.
    override fun onTileNotExist(mapTile: MapProvider) {
        if (mapTile == MapProvider.TWO_GIS) {
            view?.showFirstHint()
            val fallbackTile = if (mapEngineProvider.get() == MarketType.Huawei) MapProvider.PETAL else MapProvider.GOOGLE
            mapTileProvider.setTile(fallbackTile)
        }
    }

    override fun onAmberAlertPointClick(amberAlertPointMapObject: AmberAlertPointMapObject) {
    }

    // Centering follows the same gate as location-driven camera moves.
    fun onCenterMapClick() {
        if (!popupState.isShowing() && !magicBlockStageProvider.isStageShown() && !geoRatingInteractor.isVisible()) {
            cameraController?.centerMap()
        }
    }

    // attach calls this before bindView. updateSosMode also calls it when SOS ends, and in that
    // case it does not bind the view itself.
    protected abstract fun setupDefaultMode()

    // Magic-block state and popups are cleared while the view is still attached. The view jobs are
    // cancelled before super.detach, and the camera controller is detached and dropped after it.
    override fun detach() {
        magicBlockStageProvider.reset()
        magicBlockDialogConfiguratorProvider.clear()
        magicBlockDialogStarter.clear()
        view?.hideAllPopups()
        viewJobs.forEach { it.cancel() }
        viewJobs.clear()
        super.detach()
        cameraController?.detach()
        cameraController = null
        modeController?.release()
    }

    override fun onResume() {
        super.onResume()
        cameraController?.onResume()
        // The lightweight phone-block reload runs only for children the experiment matches.
        if (newAppStatExperiment.matches(childrenUtils.getChild())) {
            viewModelScope.launch {
                phoneBlockRepository.reloadLightweight(childrenUtils.getChild().childId.orEmpty())
            }
        }
        // Outside a running load, the loader is re-armed and the finished flag and start time are
        // reset. The refresh of 1 ms then rebuilds the state soon after.
        if (!isMapLoading) {
            isLoaderEnabled = true
            isLoaderFinished = false
            loadingStartTime = 0L
            mapStateTracker.setLoaderState(isLoaderFinished, loadingStartTime)
        }
        refreshSubject.onNext(1L)
    }

    // A confirmed place is tracked as recommended_place and then handled like a click.
    override fun onFrequentPlaceConfirmed(placeId: String, location: MapLocation, visitCount: Int) {
        analytics.trackEvent("place_pin_clicked", mapOf("type" to "recommended_place"))
        onFrequentPlaceClick(placeId, location, visitCount)
    }

    fun onChildProfileClick() {
        view?.openChildProfile(childrenUtils.getChild())
    }

    // The state subscription and the magic-block collector are restarted on each start.
    override fun onStart() {
        super.onStart()
        startDefaultState()
        startObserveMagicBlockEvent()
    }

    fun onChildSettingsClick() {
        view?.openChildSettings(childrenUtils.getChild())
    }

    override fun onMapInitialized(cameraPosition: CameraPosition, topLeftLocation: MapLocation) {
        // The initial camera position is kept for location updates, and the ready signal releases
        // whatever waits on the map.
        this.cameraPosition = cameraPosition
        mapReadyQueue.signal()
        cameraController?.onMapReady()
        // The magic-block data loads before visibility is collected. After the geo-rating prompt
        // for this child is shown, the geo popup follows 3000 ms later at the current location, or
        // goes through onGeoPopupFailed for one more 3000 ms attempt.
        magicBlockStageProvider.observeVisible()
            .onStart {
                magicBlockStageProvider.fetchMagicBlockData(childId)
                view?.onMagicBlockLoaded()
                val isShown = geoRatingInteractor.waitForChildShown(childId, ::onRatingDialogResult)
                if (!isShown) return@onStart
                delay(3000L)
                val point = currentLocation?.location
                if (point != null) {
                    view?.showGeoPopup(childId, point)
                } else {
                    onGeoPopupFailed()
                }
            }
            .onEach { isVisible ->
                view?.setMagicPinVisible(isVisible)
            }
            .launchIn(viewModelScope)
        // Each pinguinator result updates the pingo and then redraws the overlays.
        pinguinatorInteractor.observeResult()
            .applyObservableSchedulers()
            .subscribe { result ->
                handlePenguinResult(result)
                view?.invalidateOverlays()
            }
            .disposeOnCleared()
        // Only frequent-place destinations open the popup, at the coordinates they carry, and they
        // bypass the postponement checks.
        mapDestinationsProvider.observeDestinations()
            .onEach { destination ->
                if (destination != MapDestination.None && destination is MapDestination.FrequentPlace) {
                    showFrequentPlacePopup(
                        destination.placeId,
                        MapLocation(destination.latitude, destination.longitude),
                        destination.visitCount
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    // Once the popup has shown, the FVP stage is removed from progress.
    override fun onFrequentPlaceDialogShown() {
        analytics.trackEmpty("recommended_place_popup_shown")
        viewModelScope.launch {
            magicBlockStageProvider.removeMagicBlockStageFromProgress(FeedStage.FVP)
        }
    }

    override fun onCallClick() {
        phoneCallStarter.onReferrerReceived("menu")
    }

    override fun onPause() {
        super.onPause()
        cameraController?.onPause()
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope releases the objects resolved from it, so nothing may resolve from
        // scope after this.
        scope.close()
    }

    // Only the first call of a move sets the flags, so later calls in the same gesture keep the
    // first touched value.
    private fun onCameraMoveStarted(touched: Boolean, cameraPosition: CameraPosition2, topLeftLocation: MapLocation) {
        if (!isCameraMoving) {
            isCameraMoving = true
            isCameraMovedByUser = touched
        }
        cameraController?.onCameraMoveStarted()
    }

    // Safe zones are fetched on IO. Those within 100 m of the child are dropped unless the zone is
    // the target of the child's current route, and the rest are drawn on the main thread. Without
    // a location nothing happens, and errors are only logged.
    fun updateSafeZones() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val location = currentLocation ?: return@launch
                val safeZones = safeZoneProvider.fetchPlaces(childId, false)
                val visibleZones = safeZones.filter { zone ->
                    val isTargetZone = (location.childState as? LocationState.MovingToSafeZoneByRoute)?.safeZone?.id == zone.id
                    isTargetZone || GeoCalculator.distanceBetween(zone.location, location.location).meters > 100.0f
                }
                withContext(Dispatchers.Main) {
                    view?.showSafeZones(visibleZones.map { MapPlaces.SafeZone(it.id, it.location, it.iconCategory, it.notify) })
                }
            } catch (e: Exception) {
                Logger.tag("MapMainPresenter").error(e)
            }
        }
    }

    fun onReload() {
        refreshSubject.onNext(1L)
        // A postponed popup is retried after the refresh push, with the paywall check skipped.
        val postponed = popupState as? PopupState.Postponed
        if (postponed != null) {
            viewModelScope.launch {
                startShowFrequentlyVisitedPlacePopup(
                    postponed.placeId,
                    postponed.location,
                    postponed.visitCount,
                    false
                )
            }
        }
    }

    // Idle reports count only after a move began. They store the final position for later location
    // updates.
    override fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition2) {
        if (isCameraMoving) {
            isCameraMoving = false
            this.cameraPosition = cameraPosition
            cameraController?.onCameraIdle(zoom, cameraPosition)
        }
    }

    // Pressing the button clears the user-pan flag, which turns automatic pin recentering back on.
    override fun onLocationButtonClick() {
        isCameraMovedByUser = false
        cameraController?.centerOnChild(childId)
    }

    override fun onSubscriptionClick() {
        view?.showSubscriptionScreen(SubscriptionSource.From.MAP, childrenUtils.getChild())
    }

    /**
     * The frequent place's popup: hidden, waiting out its delay, shown, or put off (with the place, for
     * a retry on reload).
     */
    private sealed class PopupState {
        /**
         * Hidden is the resting state. Clicks, cancels and safe-zone taps return the popup to it.
         */
        data object Hidden : PopupState()
        data object Waiting : PopupState()
        data object Visible : PopupState()
        data class Postponed(val placeId: Long, val location: MapLocation, val visitCount: Int) : PopupState()

        /**
         * Only Visible counts as showing, so Waiting and Postponed do not block the camera gates.
         */
        fun isShowing(): Boolean = this == Visible
    }

    /** The banner in the form the map screen shows; a tap runs the banner's action with the app's context. */
    private fun SubscriptionBannerModel.toMapBanner(): MapMainSubscriptionBanner = when (this) {
        is SubscriptionBannerModel.SubscriptionBanner ->
            MapMainSubscriptionBanner.Titled(title, subtitle, buttonText) { onClick(context) }
        is SubscriptionBannerModel.SubscriptionBannerV2 ->
            MapMainSubscriptionBanner.Image(image, rotationY, title, description, background) { onClick(context) }
    }

    // The warning and the location are null when the child has none.
    private data class ChildCombineModel(
        val child: Child,
        val warning: Warning?,
        val locationModel: ChildLocationModel.Geo?
    )
}
