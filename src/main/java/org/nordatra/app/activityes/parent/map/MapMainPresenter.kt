/*
 * Drives a map screen for one child: it turns several reactive streams into calls on
 * MapMainContract.View that show the child's position, status and the controls around the map.
 * Each onStart, startDefaultState combines informer state, user and billing, back-to-school state,
 * child-plus-location data and a repeat ticker into one MapMainState. Every state then passes
 * through a loading-placeholder state machine before setElementVisibility decides which controls
 * appear. Placeholder timing lives in shared fields (isLoaderVisible, isNeedShowLoader,
 * isLoaderShown, showLoaderStartTime), and repeatStateSubject schedules timed re-checks of it.
 * Subscriptions are tied to attach/detach, resume/pause, start/stop or clearing, and a
 * per-instance Koin scope opened in init is closed in onCleared.
 */
package org.nordatra.app.activityes.parent.map

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.appsamurai.storyly.Story
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.analytics.StorylyEvent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.SecureRandom
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.asFlowable
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityUserInfo
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.activityes.parent.map.mapFocusButton.FocusOnlyChildAndUpdateButtonStrategy
import org.nordatra.app.activityes.parent.map.mapFocusButton.FocusParentAndChildButtonStrategy
import org.nordatra.app.activityes.parent.map.mapFocusButton.MapFocusButtonStrategy
import org.nordatra.app.activityes.parent.pages.main.top.subscription.SubscriptionInfo
import org.nordatra.app.api.user.SetMyParentName
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.isInSosMode
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.experiments.LoaderOnMapExperiment
import org.nordatra.app.experiments.parentLocation.ParentLocationAnalytics
import org.nordatra.app.experiments.upgradeToYearExperiment.OfferSubscriptionState
import org.nordatra.app.experiments.upgradeToYearExperiment.UpgradeToYearExperiment
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.nordatra.app.newarch.domain.interactor.ChildStateInteractor
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.nordatra.app.newarch.domain.model.ChildLocationsModel
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto
import org.nordatra.app.newarch.permissions.PermissionStatus
import org.nordatra.app.newarch.permissions.PermissionsUtil
import org.nordatra.app.newarch.screen.backToSchoolPromo.BackToSchoolInteractor
import org.nordatra.app.newarch.screen.backToSchoolPromo.BackToSchoolState
import org.nordatra.app.newarch.screen.phonecall.CallABHelper
import org.nordatra.app.newarch.screen.phonecall.CallUtils
import org.nordatra.app.newarch.screen.voicehelper.domain.VoiceInteractor
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.pinguinator.PenguinResult
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet.ChildGeoInfoArguments
import org.nordatra.app.newarch.utils.Optional
import org.nordatra.app.newarch.utils.extensions.toObservable
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.separation.sos.SosInteractor
import org.nordatra.app.stories.StoriesInteractor
import org.nordatra.app.stories.data.StoriesAnalyticsFacade
import org.nordatra.app.stories.data.toStoryModel
import org.nordatra.app.stories.data.toStorylyInit
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.auth.UserManagerHolder
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.trash.VideoCallAvailability
import org.nordatra.geo.consumer.common.Source
import org.nordatra.informer.InformerInteractor
import org.nordatra.informer.InformerModel
import org.nordatra.informer.InformerState
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.migrate_to_ru_gmd.MigrateToRuAnalyticsFacade
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.WarningsPushSubscriber
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.hnau.jutils.getOrNull
import timber.log.Timber

/**
 * Presenter bound to a single childId given at construction. InformerActionDelegate members are
 * forwarded to informerActionDelegate by Kotlin class delegation; onInformerClicked is also
 * overridden explicitly below with the same forwarding.
 */
class MapMainPresenter(
        private val dependency: BasePresenterDependency,
        private val childrenUtils: ChildrenUtils,
        private val userManager: UserManager,
        private val preferences: Preferences,
        private val promoBannerThroughAnalytics: PromoBannerThroughAnalytics,
        private val callUtils: CallUtils,
        private val informerInteractor: InformerInteractor,
        private val billingInteractor: BillingInteractor,
        private val backToSchoolInteractor: BackToSchoolInteractor,
        private val pinguinatorInteractor: PinguinatorInteractor,
        private val upgradeToYearExperiment: UpgradeToYearExperiment,
        private val voiceHelperInteractor: VoiceInteractor,
        private val warningsInteractor: WarningsInteractor,
        private val redesignExperiment: RedesignExperiment,
        private val monthInFirstDayAnalyticsFacade: MonthInFirstDayAnalyticsFacade,
        private val paywallBeforePersonalizationExperiment: PaywallBeforePersonalizationExperiment,
        private val localizationInteractor: LocalizationInteractor,
        private val parentLocationInteractor: ParentLocationInteractor,
        private val sosAnalytics: SosAnalytics,
        private val sosInteractor: SosInteractor,
        private val parentLocationAnalytics: ParentLocationAnalytics,
        private val migrateToRuGmd: MigrateToRuGmd,
        private val migrateToRuAnalyticsFacade: MigrateToRuAnalyticsFacade,
        private val warningsPushSubscriber: WarningsPushSubscriber,
        private val warningsAnalyticsFacade: AnalyticsFacade,
        private val storiesInteractor: StoriesInteractor,
        private val storiesAnalyticsFacade: StoriesAnalyticsFacade,
        private val liveInteractor: LiveInteractor,
        private val informerActionDelegate: InformerActionDelegate,
        private val loaderOnMapExperiment: LoaderOnMapExperiment,
        private val childId: String
) : BasePresenter<MapMainContract.View>(dependency), MapMainContract.Presenter,
        InformerActionDelegate by informerActionDelegate
{

    // Resolved lazily from the global Koin container on first access, unlike the mapper and state
    // interactor below, which come from this presenter's own scope.
    private val childLocationsInteractor: ChildLocationsInteractor by inject()
    private val childrenInteractor: ChildrenInteractor by inject()
    // Assigned in init from the per-instance scope. observeLocations flips its real-time flag,
    // resets it on every new subscription and asks it to build each ChildLocations.
    private val childLocationsMapper: ChildLocationsMapper
    private val childStateInteractor: ChildStateInteractor

    // Written on every location emission and cleared whenever the location stream is subscribed
    // again.
    private var lastChildLocations: ChildLocations? = null
    // Camera position handed to the focus strategy; set when the map becomes ready and again after
    // each completed camera move.
    private var lastCameraPos: CameraPos? = null

    // Epoch millis when the loading placeholder appeared; 0 means no placeholder timing is
    // running, which trackLoaderClosed checks before reporting.
    private var showLoaderStartTime = 0L
    // Makes the missing-battery analytics event fire at most once per presenter instance.
    private var sentBatteryLevelAnalytics = false

    // Computed once in init, so a later change of the stored A/B mode does not affect this
    // instance.
    private val isEnergyButtonVisible: Boolean
    // Becomes true when a visible placeholder is closed; loader analytics read it, and onResume
    // resets it only while no placeholder is on screen.
    private var isLoaderShown = false
    // Whether the placeholder is on screen right now; the state machine in startDefaultState uses
    // it to tell the first showing apart from a running one.
    private var isLoaderVisible = false
    private var isWatchVideoCallAvailable = false
    // Set by onMapCameraMove and cleared by onMapIdle, so idle callbacks without a preceding move
    // are ignored; also passed to the focus strategy with each location update.
    private var cameraMove = false
    // Mirrors the child's SOS mode from the last processed state; story callbacks read it to keep
    // stories hidden during SOS.
    private var isSosVisible: Boolean = false

    // Declared lateinit but assigned in init before any other member can touch it.
    private lateinit var scope: Scope
    // Created in attach and set to null in detach, so callbacks arriving outside that window reach
    // no strategy.
    private var focusButtonStrategy: MapFocusButtonStrategy? = null
    // Pending back-to-school popup timer; non-null means a popup is scheduled or has already fired
    // during the current ShowPopUp period.
    private var showBackToSchoolPopupDisposable: Disposable? = null

    // start_realtime is tracked once per presenter; nothing sets this flag back to true.
    private var shouldSendStartRealtimeAnalyticsEvent = true
    // check_map_screen_state is sent at most once per presenter.
    private var shouldLoaderAnalyticsEvent = true
    // updateBanners replaces this list with a filtered, id-sorted copy.
    private var promoBannerItems: List<PromoBannerDto> = listOf()

    // Used by observeLocations to turn the selected child into an Optional pin bitmap.
    private val childPinPhotoLoader = ChildPinPhotoLoader()

    //нужно ли показывать заглушку загрузки
    private var isNeedShowLoader = true

    init {
        // The scope id is this instance's identity hash, so two presenters alive at the same time
        // get separate scopes.
        scope = getKoin().createScope(
                System.identityHashCode(this).toString(),
                TypeQualifier(MapMainPresenter::class)
        )
        childLocationsMapper = scope.get()
        childStateInteractor = scope.get()
        // isEnergyShow may pick and persist an A/B mode the first time a watch child is seen.
        isEnergyButtonVisible = isEnergyShow()
    }

    override fun attach(view: MapMainContract.View) {
        // The focus strategy has to exist before onAttach is called on it; the null-check on the
        // next line would otherwise skip it silently.
        super.attach(view)
        startMapInitialization(view)
        subscribeToPushSubscription()
        initFocusButtonStrategy(parentLocationInteractor.isParentLocationNeeded)
        focusButtonStrategy?.onAttach(view)
        observeStoriesVisibility()
        liveInteractor.invalidateLiveSeconds()
    }

    // True until stories are first shown, so the attention animation plays only once per
    // presenter.
    private var isStoriesAttentionNeeded = true

    private fun observeStoriesVisibility() {
        // The SOS check is taken at the moment of each emission, so stories stay hidden during SOS
        // even when the interactor reports them visible; disposed on detach.
        val disposable = storiesInteractor.observeVisibility()
            .applyIoUiStandard()
            .subscribe(
                { isStoryVisible -> setStoriesVisibility(isStoryVisible && !isSosVisible) },
                { Timber.d(it) }
            )
        disposeOnDetach(disposable)
    }

    private fun setStoriesVisibility(visible: Boolean) {
        // First visible emission uses the attention animation, later visible ones the default
        // animation, and any false emission hides stories.
        if (visible && isStoriesAttentionNeeded) {
            isStoriesAttentionNeeded = false
            view?.showStoriesWithAttentionAnim()
        } else if (visible) {
            view?.showStoriesWithDefaultAnim()
        } else {
            view?.hideStories()
        }
    }

    private fun initFocusButtonStrategy(isParentLocationNeeded: Boolean) {
        // Records which strategy variant is about to be used before it is resolved.
        parentLocationAnalytics.trackFocusButtonShown(isParentLocationNeeded)
        // Both variants are resolved from the presenter scope; the parent-and-child one is picked
        // when the parent's location is needed.
        focusButtonStrategy = if (isParentLocationNeeded) {
            scope.get<FocusParentAndChildButtonStrategy>()
        } else {
            scope.get<FocusOnlyChildAndUpdateButtonStrategy>()
        }
    }

    private fun startMapInitialization(view: MapMainContract.View) {
        // Reads the child's stored locations once. A value centres the map on its last coordinate,
        // an error or an empty result still calls initMap(null), so the map initialises in every
        // outcome.
        val disposable = childLocationsInteractor.get(childId)
                .applyIoUiStandard()
                .subscribe(
                        {
                            // The result can be null; then mapLocation is null and the map
                            // initialises without a position.
                            val mapLocation = it?.let {
                                MapLocation(
                                        it.locationsModel.coordinates.last().latitude,
                                        it.locationsModel.coordinates.last().longitude
                                )
                            }
                            view.initMap(mapLocation)
                        },
                        {
                            it.printStackTrace()
                            view.initMap(null)
                        },
                        {
                            view.initMap(null)
                        }
                )
        // Disposed only on clear, so a detach before the value arrives does not cancel map
        // initialisation.
        disposeOnCleared(disposable)
    }

    override fun onStart() {
        super.onStart()
        // Builds a fresh combined-state subscription on every start; startDefaultState registers
        // it for disposal on stop.
        startDefaultState()
        val child = childrenUtils.getSelectedChild()
        // Read once per start: the video-call button is allowed only when the child reports
        // VideoCallAvailability.SUPPORT.
        isWatchVideoCallAvailable = child.videoCallsPossibility == VideoCallAvailability.SUPPORT
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh child state on each resume; the result itself is ignored and errors are
        // only logged.
        val d = childStateInteractor.requestUpdate()
                .applyIoUiStandard()
                .subscribe({}, { Timber.tag(TAG).e(it) })
        disposeOnCleared(d)
        focusButtonStrategy?.onResume()
        // Story content is observed between resume and pause, while story visibility is observed
        // between attach and detach.
        observeStories()
        loadStoriesIfAvailable()
    }

    private fun observeStories() {
        val disposable = storiesInteractor.observe()
            .applyIoUiStandard()
            .subscribe(
                { storySegments ->
                    if (!isSosVisible) {
                        // Segments that arrive during SOS are dropped, not queued; setup happens
                        // on the next emission after SOS ends.
                        view?.setupStories(storySegments.toStorylyInit())
                    }
                },
                { Timber.d(it) }
            )
        disposeOnPause(disposable)
    }

    private fun loadStoriesIfAvailable() {
        if (storiesInteractor.isAvailable()) {
            loadStories()
        }
    }

    private fun loadStories() {
        // Runs in viewModelScope, so loading is cancelled when the presenter is cleared; failures
        // go to defaultCoroutineExceptionHandler.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            storiesInteractor.loadStoriesSegments(childId)
        }
    }

    override fun onResume(isExpandedBannerVisible: Boolean,
                          isCollapsedBannerVisible: Boolean) {
        // With no user the voice icon visibility is left as it was.
        userManager.user?.let {
            // Icon shows only when the stored icon value is a valid URL and stories are not
            // available, so stories take that place when present.
            val isAliceVisible = URLUtil.isValidUrl(UserSettings.getAliceIconValue(it))
                    && !storiesInteractor.isAvailable()
            view?.setVoiceHelperIconVisibility(isAliceVisible)
        }

        //обнуляем состояние скрытия заглушки после любой перезагрузки экрана
        if (!isLoaderVisible) {
            // After a screen reload with no placeholder on screen, the placeholder cycle starts
            // over and the next state may show it again.
            isNeedShowLoader = true
            isLoaderShown = false
            showLoaderStartTime = 0
        }

        // Pushing 1 schedules a 1 ms timer in observeRepeatState, which re-emits the combined
        // state so the reset flags take effect at once.
        repeatStateSubject.onNext(1L)
    }

    override fun onMapReady(cameraPosition: CameraPos) {
        lastCameraPos = cameraPosition
        focusButtonStrategy?.onMapReady()

        // Penguin updates draw on the map, so they are subscribed only after the map is ready;
        // disposed on detach.
        disposeOnDetach(
                pinguinatorInteractor.observe()
                        .applyIoUiStandard()
                        .subscribe(
                                {
                                    checkPingoOnMapResult(it)
                                    view?.updateMap()
                                },
                                { Timber.tag(TAG).e(it) }
                        )
        )
    }

    override fun onMapCameraMove() {
        if (!cameraMove) {
            cameraMove = true
        }
        focusButtonStrategy?.onCameraMove()
    }

    override fun onMapIdle(zoom: Int, cameraPosition: CameraPos) {
        // Only a move that started in onMapCameraMove updates lastCameraPos and informs the
        // strategy.
        if (cameraMove) {
            cameraMove = false
            lastCameraPos = cameraPosition
            focusButtonStrategy?.onMapIdleAfterCameraMoving(zoom, cameraPosition)
        }
    }

    override fun onFocusButtonClick() {
        focusButtonStrategy?.onButtonClicked()
    }

    override fun onPause() {
        super.onPause()
        focusButtonStrategy?.onPause()
    }

    override fun detach() {
        super.detach()
        focusButtonStrategy?.onDetach()
        // Released so the next attach builds a new strategy for the then-current parent-location
        // setting.
        focusButtonStrategy = null
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the scope opened in init, releasing what was resolved from it.
        scope.close()
    }

    override fun onCloseExpandedBannerClick() {
        view?.animateFirstDayBanner()
    }

    override fun onUpdate() {
        focusButtonStrategy?.onUpdateScreenCalled()
    }

    override fun onCancelSosClick() {
        val deviceUid = childrenInteractor.getChildById(childId)?.deviceUid
        // deviceUid may be null; its toString then yields the text "null", which is what the
        // analytics call receives.
        sosAnalytics.trackSosCanceledOnMap(childId, deviceUid.toString())

        // Turning SOS off runs on the IO dispatcher and view calls switch to Main. On failure the
        // SOS view stays visible and an error from getErrorMessage is shown.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                sosInteractor.turnOffSosMode(childId)
                withContext(Dispatchers.Main) {
                    view?.setSosVisibility(false)
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    view?.showError(getErrorMessage(ex))
                }
            }
        }
    }

    private fun isPermanentlyDenied(permission: String): Boolean {
        // Requires the attached view to be a Fragment; the cast fails for any other view type.
        return PermissionsUtil.getPermissionStatus(view as Fragment,
                permission) == PermissionStatus.PERMANENTLY_DENIED
    }

    override fun onClickVoiceButton() {
        analytics.trackEmpty("voice_assistant_map_button_click")
        // Nothing happens beyond the click event when there is no user.
        userManager.user?.let { user ->
            val url = UserSettings.getAliceIconValue(user)
            view?.let {
                analytics.trackMap("voice_assistant_pop_up_view", mapOf("assistant" to "yandex_alice"))
                // A null icon value skips the popup, yet the icon is hidden on the next line
                // either way.
                if (url != null) {
                    it.showWebPopup(url)
                }
                it.setVoiceHelperIconVisibility(false)
            }
            // Marks the assistant as opened; both result and error are ignored.
            disposeOnCleared(
                    voiceHelperInteractor.setAliceOpened()
                            .observeOn(LocalSchedulers.mainThread())
                            .subscribeOn(LocalSchedulers.io())
                            .subscribe({}, {})
            )
        }
    }

    override fun onWatchSettingsClick() {
        view?.showWatchSettingsScreen(childrenUtils.getSelectedChild())
    }

    override fun onRateGeoDialogShown() {
        // Opens dialog 19 with ChildGeoInfoArguments for the currently selected child.
        navigator?.showDialog(
                19,
                ChildGeoInfoArguments(childrenUtils.selectedChild)
        )
    }

    override fun onPinClick() {
        view?.clickPingo(childrenUtils.getSelectedChild())
    }

    override fun onShowHistoryClick() {
        view?.showHistoryScreen(childrenUtils.getSelectedChild())
    }

    override fun onBannerClick(banner: PromoBannerDto) {
        // Only closable banners are remembered as closed; updateBanners then drops whatever
        // preferences.showPromoBanner rejects.
        if (banner.closable) {
            preferences.setPromoBannerClosed(banner.id)
        }
        promoBannerThroughAnalytics.activate(banner)
        view?.showBannerContentScreen(banner)
        updateBanners()
    }

    override fun onBannerShown(banner: PromoBannerDto) {
        // The watched flag is written once per banner name; later shows only read it.
        if (!preferences.isPromoBannersWatched(banner.bannerName)) {
            preferences.setPromoBannersWatched(banner.bannerName)
        }
    }

    override fun onBannerCloseClick(banner: PromoBannerDto) {
        if (banner.closable) {
            preferences.setPromoBannerClosed(banner.id)
        }
        updateBanners()
    }

    override fun onCallClick() {
        // Without a stored child phone dialog 17 opens instead of the call screen.
        if (callUtils.hasChildPhone()) {
            view?.showCallScreen(callUtils.childPhone)
        } else {
            navigator?.showDialog(17, Arguments())
        }

        // Analytics encodes phone presence as "1" or "0" under call_button_color.
        val hasChildPhone = if (callUtils.hasChildPhone()) "1" else "0"
        analytics.trackMap(
                event = "call_button",
                data = mapOf("call_button_color" to hasChildPhone)
        )
    }

    // Feeds observeRepeatState: 0 cancels any pending re-check, and any positive value schedules
    // one after that many milliseconds.
    private val repeatStateSubject: PublishSubject<Long> = PublishSubject.create<Long>()

    override fun onClickWatchVideoCall() {
        val selectedChild = childrenUtils.getSelectedChild()
        val parentName = selectedChild.parentName
        // A parent name is required before video calls; a null or empty name asks for it first,
        // and onInputName continues the call afterwards.
        if (parentName.isNullOrEmpty()) {
            view?.showInputName()
        } else {
            handleVideoCall()
        }
    }

    override fun onInputName(name: String) {
        // The request runs synchronously inside fromCallable, so it is moved to the io scheduler
        // and its result delivered on the main thread.
        val d = Single.fromCallable {
            SetMyParentName(
                    UserManagerHolder.getInstance().user,
                    childId,
                    name
            ).execute()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { apiResult ->
                            if (apiResult.code == 0 && apiResult.result != null) {
                                // Success needs code 0 and a non-null result; children are
                                // refreshed before the call flow continues.
                                childrenInteractor.forceUpdate()
                                handleVideoCall()
                            } else {
                                // Any other result code shows the common error text; thrown errors
                                // go through getErrorMessage.
                                view?.showError(context.getString(R.string.app_error_common))
                            }
                        },
                        {
                            view?.showError(getErrorMessage(it))
                        }
                )
        disposeOnCleared(d)
    }

    private fun handleVideoCall() {
        analytics.track(AnalyticsEvent.Empty("video_call_button"))

        // Permanent denial of either audio or camera counts as denied.
        val parentDeniedAudio = isPermanentlyDenied(Manifest.permission.RECORD_AUDIO)
        val parentDeniedCamera = isPermanentlyDenied(Manifest.permission.CAMERA)
        val permissionsPermanentlyDenied = parentDeniedAudio || parentDeniedCamera

        val isFirstWatchPermission = preferences.isAskedWatchPermissions()
        val isPermissionGranted = PermissionsUtil.isGranted(context, Manifest.permission.RECORD_AUDIO)
        val isCameraPermissionGranted = PermissionsUtil.isGranted(context, Manifest.permission.CAMERA)
        // First match wins. Both permissions granted starts the call. Otherwise, a permanent
        // denial together with a true isAskedWatchPermissions preference opens dialog 22 with
        // analytics. Every remaining case opens dialog 21, e.g. audio granted and camera denied
        // but not permanently.
        when {
            isPermissionGranted && isCameraPermissionGranted -> view?.openOutgoingCall() // если разрешение есть - звоним
            permissionsPermanentlyDenied && isFirstWatchPermission -> {
                analytics.track(AnalyticsEvent.Empty("permission_for_video_call_settings"))
                navigator?.showDialog(22)
            }
            else -> navigator?.showDialog(21)
        }
    }

    private fun getErrorMessage(throwable: Throwable) = when {
        // A ServerException uses its own message, falling back to the common text when that is
        // null.
        throwable is ServerException -> throwable.errorMessage ?: context.getString(R.string.app_error_common)
        // Timeouts, unknown hosts and refused connections map to the network error text; anything
        // else gets the common text.
        throwable is SocketTimeoutException || throwable is UnknownHostException || throwable is ConnectException -> context.getString(R.string.app_error_network)
        else -> context.getString(R.string.app_error_common)
    }

    // Informer state becomes an Observable for combineLatest; repeated equal states are dropped so
    // they do not re-trigger the combined state.
    private fun observeInformer() = informerInteractor.informerState
            .asFlowable()
            .toObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .doOnNext { Timber.tag(TAG).d("Informer") }

    // Seeded with the current user so the combined state need not wait for a change; non-parent
    // users are filtered out, and while none passes this source emits nothing, so the combined
    // state cannot emit.
    private fun observeUser() = userManager.userObserver
            .toObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .startWith(userManager.user)
            .flatMapMaybe { if (it is ParentUser) Maybe.just(it) else Maybe.empty() }
            .map {
                // Pairs billing info with the resolved subscription info; distinctUntilChanged
                // compares whole pairs, so setUser runs only when either part changes.
                billingInteractor.get() to SubscriptionInfo.resolve(
                        dependency.context,
                        childrenUtils.getSelectedChild()
                )
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (billingInformation, subscriptionInfo) ->
                val isUpdate = upgradeToYearExperiment.isSubscriptionTerms() && subscriptionInfo != null
                // Each tariff flag needs its own experiment check and a non-null subscriptionInfo.
                val isTariffScreen = redesignExperiment.isShowTariffPaywallNeeded() &&
                        (FirstDaySubscriptionManager.isFirstOpen() || FirstDaySubscriptionManager.isActiveFirstDay() ||
                                !FirstDaySubscriptionManager.isActiveFirstDay()) &&
                        subscriptionInfo != null

                val isTariffWithMonthFirstDay = monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() &&
                        (FirstDaySubscriptionManager.isFirstOpen() || FirstDaySubscriptionManager.isActiveFirstDay() ||
                                !FirstDaySubscriptionManager.isActiveFirstDay()) &&
                        subscriptionInfo != null

                val isPipUpgradePurchase = paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() &&
                        (FirstDaySubscriptionManager.isFirstOpen() || FirstDaySubscriptionManager.isActiveFirstDay() ||
                                !FirstDaySubscriptionManager.isActiveFirstDay()) && subscriptionInfo != null

                // Also passes whether the migration banner offer should be shown.
                view?.setUser(billingInformation, subscriptionInfo, childrenUtils.getSelectedChild(),
                        isUpdate, isTariffScreen, isTariffWithMonthFirstDay,
                        migrateToRuGmd.shouldShowBannerOfferToInstallRuGmd(), isPipUpgradePurchase)

            }
            .observeOn(Schedulers.io())
            .doOnNext { Timber.tag(TAG).d("User") }


    // Seeded with HidePromo so combineLatest is not held back until the interactor emits its first
    // state.
    private fun observeBackToSchool() = backToSchoolInteractor.observe()
            .startWith(BackToSchoolState.HidePromo as BackToSchoolState)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .doOnNext { Timber.tag(TAG).d("BackToSchool") }

    // Emits only after both the child stream and the location stream have produced a value, then
    // on every change of either.
    private fun observeChildAndLocation() = Observable.combineLatest(
        observeChild(),
        observeLocations()
    ) { child: Child, childLocations: Optional<ChildLocations> -> child to childLocations }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { (child, childLocations) ->
            Timber.tag(TAG).d("ChildAndLocation")

            val childStateModel = childLocations.value?.childStateModel
            // The place status is shown only when the latest child state carries a safe area; no
            // locations or no safe area hides it.
            if (childStateModel?.safeAreaModel != null) {
                view?.setChildPlaceStatus(childStateModel, child, true)
            } else {
                view?.hideChildStatus()
            }
        }
        .observeOn(Schedulers.io())


    // The selected child is seeded with the current selection and deduplicated; the warning
    // Optional is unwrapped to a nullable Warning.
    private fun observeChild() = Observable.combineLatest(
        childrenInteractor
            .observeWithPeriodicalUpdate(15000L)
            .map { childrenUtils.getSelectedChild() }
            .startWith(childrenUtils.getSelectedChild())
            .distinctUntilChanged(),
        warningsInteractor.observeWarning(childId),
        { child: Child, optionalWarning: java.util.Optional<Warning> -> child to optionalWarning.getOrNull() })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .doOnSubscribe { childrenInteractor.forceUpdate() }
        .observeOn(AndroidSchedulers.mainThread())
        .map { (child, warning) ->
            Timber.tag(TAG).d("Child")

            // Chosen by priority: exact route gives ic_energy; otherwise an interval of 86400
            // (24*60*60) or more gives ic_energy_less; a smaller or null interval gives
            // ic_energy_middle, e.g. 3600.
            val interval = UserSettings.getInterval(child)

            val drawableId = when {
                UserSettings.isExactRouteEnabled(child) -> R.drawable.ic_energy
                interval != null && interval.toInt() >= 24 * 60 * 60 -> R.drawable.ic_energy_less
                else -> R.drawable.ic_energy_middle
            }

            // A battery value of -1 triggers the analytics event once per presenter.
            if (child.battery == -1 && !sentBatteryLevelAnalytics) {
                sentBatteryLevelAnalytics = true
                analytics.trackEmpty("null_battery_level_shown")
            }

            warning?.let {
                // Each emitted warning's type is passed on; the facade decides whether to track
                // it.
                warningsAnalyticsFacade.trackWarningsOnMapCheckIfNeeded(it.type)
            }

            view?.setChild(
                child,
                warning,
                childrenUtils.approvedChildrenCount,
                drawableId,
                callUtils.hasChildPhone(),
                true
            )

            // The child is returned so combineLatest in observeChildAndLocation gets it.
            child
        }.mergeWith(
            childrenInteractor.observeChanged()
                .map { childrenUtils.getSelectedChild() }
        )
        .observeOn(Schedulers.io())

    // Combines Geo location models, throttled child state and the pin photo; the mapper builds the
    // ChildLocations shown on the map.
    private fun observeLocations() = Observable.combineLatest(
            childLocationsInteractor.observe(childId)
                    .flatMapMaybe { childLocationsModel ->
                        when (childLocationsModel) {
                            is ChildLocationsModel.RealTimeOff -> {
                                // Real-time on/off models only set the mapper flag and emit
                                // nothing; the flag takes effect with the next Geo or state
                                // emission.
                                childLocationsMapper.setRealTime(false)
                                Maybe.empty()
                            }
                            is ChildLocationsModel.RealTimeOn -> {
                                childLocationsMapper.setRealTime(true)
                                Maybe.empty()
                            }
                            is ChildLocationsModel.Geo -> Maybe.just(childLocationsModel)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .doOnNext { Timber.tag(TAG).d("on location") },
            childStateInteractor.observe()
                    .throttleLatest(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .doOnNext { Timber.tag(TAG).d("on state") },
            childrenInteractor.observe()
                    .map { childrenUtils.getSelectedChild() }
                    .flatMapSingle { child -> childPinPhotoLoader.loadPhotoBitmap(child) }
                    .subscribeOn(Schedulers.io())
                    .startWith(Optional(null))
                    .doOnNext { Timber.tag(TAG).d("on child") },
            { geo: ChildLocationsModel.Geo, state: ChildStateModel, photo: Optional<Bitmap?> ->
                Optional(childLocationsMapper.create(photo.value, geo, state, false, localizationInteractor.distanceUnit))
            }
    )
            .doOnSubscribe {
                // Runs on each subscription, so a restart after onStop begins with a cleared
                // mapper and no previous locations.
                lastChildLocations = null
                childLocationsMapper.reset()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Timber.tag(TAG).d("Location")
                it.value?.let { locations ->
                    lastChildLocations = locations

                    // Screen is kept on only while the location is real-time.
                    view?.setKeepScreenOn(locations.isRealTime)

                    if (locations.isFirstLocation) {
                        // The camera jumps to the child only when the mapper marks this as the
                        // first location.
                        view?.moveCameraToPosition(locations, false)
                    }

                    // Pins are redrawn when the mapper flags a refresh or a change; outside
                    // real-time they are redrawn on every emission.
                    if (locations.isNeedRefreshPin || locations.isLocationChanged || !locations.isRealTime) {
                        view?.addOrUpdateChildLocations(locations)
                    }

                    view?.updateMap()

                    // start_realtime goes out on the first real-time location and never again for
                    // this presenter.
                    if (shouldSendStartRealtimeAnalyticsEvent && locations.isRealTime) {
                        trackRealtimeEvent()
                        shouldSendStartRealtimeAnalyticsEvent = false
                    }

                    // Passes the moving flag and last camera position so the strategy can decide
                    // whether to follow the child.
                    focusButtonStrategy?.onChildLocationsChanged(locations, cameraMove, lastCameraPos)
                }
            }
            .observeOn(Schedulers.io())
            .distinctUntilChanged()

    private fun checkPingoOnMapResult(result: PenguinResult) {
        // Pingo is drawn only when Available with enabled equal to 1; any other enabled value or
        // Unavailable removes it.
        when (result) {
            is PenguinResult.Unavailable -> view?.removePingo()
            is PenguinResult.Available -> {
                if (result.penguin.enabled == 1) view?.addOrUpdatePingo(result.penguin)
                else view?.removePingo()
            }
        }
    }

    private fun trackRealtimeEvent() {
        // Sends start_realtime with the child block from addChildInfo.
        val data = HashMap<String, Any>()
        addChildInfo(data)
        analytics.trackMap("start_realtime", data, true)
    }

    private fun trackLoaderEvent(childLocations: ChildLocations?) {
        val data = HashMap<String, Any>()
        addChildInfo(data)

        // Seconds since the location's date, truncated: a date 90,500 ms before now gives 90; no
        // locations or no date gives -1.
        data["coord_timedelta"] = childLocations?.date?.time?.let {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - it)
        } ?: -1L
        // Always 0 here.
        data["new_activity_events"] = 0
        data["response_date"] = childLocations?.responseDate?.time ?: -1L
        // Source.INNER maps to "Socket", Source.OUTER to "GetChilds2", and a missing source to an
        // empty string.
        data["source"] = when (childLocations?.source) {
            Source.INNER -> "Socket"
            Source.OUTER -> "GetChilds2"
            null -> ""
        }

        val loaderData = HashMap<String, Any>()
        // load_success is true only when locations exist and are actual.
        loaderData["load_success"] = (childLocations?.isActual == true)
        // Measured at send time: with isLoaderShown true and a start 3000 ms ago it is 3000;
        // without a shown placeholder it is 0.
        loaderData["display_time"] = if (isLoaderShown) System.currentTimeMillis() - showLoaderStartTime else 0L
        loaderData["show"] = isLoaderShown
        data["loader"] = loaderData

        val routeData = HashMap<String, Any>()
        // Route entries carry timestamp, latitude and longitude of the first and last raw
        // locations; with null rawLocation they are left out.
        childLocations?.rawLocation?.first()?.let { location ->
            routeData["first_coord"] = HashMap<String, Any>().apply {
                this[TS] = location.date.time
                this[LAT] = location.latitude
                this[LON] = location.longitude
            }
        }
        childLocations?.rawLocation?.last()?.let { location ->
            routeData["last_coord"] = HashMap<String, Any>().apply {
                this[TS] = location.date.time
                this[LAT] = location.latitude
                this[LON] = location.longitude
            }
        }
        data["route"] = routeData

        val safeAreaModel = childLocations?.childStateModel?.safeAreaModel
        // With a safe area, child_status holds the zone and spent_time in seconds since the child
        // state's date; without one it is an empty map.
        if (safeAreaModel != null) {
            val safezoneData = HashMap<String, Any>()
            safezoneData["name"] = safeAreaModel.name
            safezoneData[LAT] = safeAreaModel.latitude
            safezoneData[LON] = safeAreaModel.longitude
            safezoneData["radius"] = safeAreaModel.radius

            val stateData = HashMap<String, Any>()
            stateData["safezone"] = safezoneData
            stateData["spent_time"] =  TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis() - (childLocations?.childStateModel?.date?.time ?: 0L))

            data["child_status"] = stateData
        } else {
            data["child_status"] = HashMap<String, Any>()
        }

        analytics.track(AnalyticsEvent.Map("check_map_screen_state", data, true))
    }

    private fun addChildInfo(data: HashMap<String, Any>) {
        // Adds a nested child block describing the selected child's device, shared by both loader
        // and realtime analytics.
        val child = childrenUtils.getSelectedChild()
        val geoQualityUserInfo = GeoQualityUserInfo.createForChild(child)

        data["child"] = HashMap<String, Any?>().apply {
            this["id"] = child.childId
            this["uid"] = child.deviceUid
            // buildNumber is the app version parsed as Int, e.g. "412" gives 412, while "4.1" or a
            // null value gives 0.
            this["buildNumber"] = geoQualityUserInfo.appVersion?.toIntOrNull() ?: 0
            this["userDeviceModel"] = geoQualityUserInfo.userDeviceModel ?: ""
            this["deviceOS"] = geoQualityUserInfo.deviceType

            // android_sdk_int is added only for children with device type "android".
            if (child.deviceType == "android") {
                this["android_sdk_int"] = geoQualityUserInfo.deviceVersion?.toIntOrNull() ?: 0
            }
        }
    }

    private fun isEnergyShow(): Boolean {
        val selectedChild = childrenUtils.getSelectedChild()

        // A watch child with no stored mode gets one: nextInt(2) yields 0 or 1, and 0 picks "A".
        // The mode is tracked and persisted, so later calls reuse it.
        if (selectedChild.isWatch && preferences.energyWatchMode.isEmpty()) {
            val mode = if (SecureRandom().nextInt(2) == 0) "A" else "B"
            if (mode == "A") {
                analytics.trackEmpty("watch_battery_mode_A")
                preferences.setShowEnergyWatchMode("A")
            } else {
                analytics.trackEmpty("watch_battery_mode_B")
                preferences.setShowEnergyWatchMode("B")
            }
        }

        // Only watch children in mode "A" see the energy button; other children never get a mode
        // assigned.
        return selectedChild.isWatch && (preferences.energyWatchMode == "A")
    }

    private fun processImportantInformation(mapMainState: MapMainState): Boolean {
        // Updated before any UI so story callbacks see the current SOS state.
        isSosVisible = mapMainState.child.isInSosMode()
        if (mapMainState.child.isInSosMode()) {
            view?.setSosVisibility(true)
            val deviceUid = childrenInteractor.getChildById(childId)?.deviceUid
            sosAnalytics.trackSosViewOnMapShowed(childId, deviceUid.toString())
            // SOS hides stories; observeStories and observeStoriesVisibility also skip showing
            // them while isSosVisible is true.
            view?.hideStories()

        } else {
            view?.setSosVisibility(false)
        }

        // A shown informer returns true at once, after the SOS view has already been set.
        when (val informationState = mapMainState.informationData) {
            InformerState.Hide -> view?.hideInformer()
            is InformerState.Show -> {
                analytics.track(AnalyticsEvent.Empty("informer_view_${informationState.model.errorId}"))
                view?.showInformer(informationState.model)
                return true
            }
        }

        // True means important information is on screen, which makes startDefaultState close any
        // placeholder.
        return mapMainState.child.isInSosMode()
    }

    private fun observeRepeatState(): Observable<Long> {
        // switchMapMaybe cancels the previous timer on every new value; 0 maps to an empty Maybe
        // and so only cancels. The timer's emitted value is ignored by the combiner, only the
        // emission matters.
        return repeatStateSubject
                .switchMapMaybe { repeatDelay ->
                    if (repeatDelay == 0L) Maybe.empty()
                    else Maybe.timer(
                            repeatDelay,
                            TimeUnit.MILLISECONDS
                    )
                }
                .startWith(1L)
                .subscribeOn(Schedulers.io())
    }

    private fun trackLoaderClosed() {
        // Reports only when the new-animation experiment is on and a start time exists; e.g. a
        // start 2500 ms ago reports 2500.
        if (loaderOnMapExperiment.shouldShowNewAnimation() && showLoaderStartTime > 0L) {
            val loadingTime = System.currentTimeMillis() - showLoaderStartTime
            loaderOnMapExperiment.trackLoaderClosed(loadingTime)
        }
    }

    /**
     * Отображать ли заглушку загрузки
     *
     * Отображаем, пока не прошло минимальное время показа, и не дольше максимального
     */
    private fun startDefaultState() {
        Timber.tag(TAG).d("startDefaultState")
        // combineLatest emits only after every source has emitted once, then on any change; the
        // repeat value itself is discarded.
        val disposable = Observable.combineLatest(
                observeInformer(),
                observeUser(),
                observeBackToSchool(),
                observeChildAndLocation(),
                observeRepeatState()
        ) { informerData, billingInfo, backToSchoolState, childAndLocations, _ ->
            MapMainState(informerData,
                    billingInfo.first,
                    billingInfo.second,
                    childAndLocations.first,
                    backToSchoolState,
                    childAndLocations.second.value
            )
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { state ->

                            if (processImportantInformation(state)) {//обработка важного сообщения от сервера
                                Timber.tag(TAG).d("State important")
                                // Important information closes a visible placeholder at once: the
                                // pending re-check is cancelled, the placeholder counts as shown
                                // and its closing is reported.
                                if (isLoaderVisible) {
                                    repeatStateSubject.onNext(0L)
                                    isLoaderVisible = false
                                    isLoaderShown = true
                                    trackLoaderClosed()
                                }
                                // From now on states skip the placeholder until onResume resets
                                // the flag.
                                isNeedShowLoader = false
                                setElementVisibility(false, state)

                            } else if (!isNeedShowLoader) { //уже показали
                                // Placeholder decision already made, so only the normal controls
                                // are shown.
                                Timber.tag(TAG).d("State no loader")
                                setElementVisibility(false, state)

                            } else if (state.childLocations?.isActual == true && !loaderOnMapExperiment.shouldShowLoader()) { //можно уйти с экрана
                                // Reached only when locations are actual and the experiment does
                                // not demand the placeholder.
                                Timber.tag(TAG).d("State actual location")

                                // The minimum visible time is 7200 ms under the experiment and
                                // 1700 ms otherwise.
                                val loadingMinTime =
                                        if (loaderOnMapExperiment.shouldIncreaseMinLoaderTime()) {
                                            //увеличиваем минимальное время в экперименте, если это нужно
                                            MIN_SHOW_LOADER_TIME_EXPERIMENT
                                        } else {
                                            MIN_SHOW_LOADER_TIME
                                        }
                                // Closes when the placeholder was never visible, or has been
                                // visible for at least the minimum; e.g. visible for 2000 ms
                                // against 1700 ms closes.
                                if (!isLoaderVisible || System.currentTimeMillis() - showLoaderStartTime >= loadingMinTime) {
                                    if (isLoaderVisible) {
                                        repeatStateSubject.onNext(0L)
                                        isLoaderVisible = false
                                        isLoaderShown = true
                                        trackLoaderClosed()
                                    }
                                    isNeedShowLoader = false
                                    setElementVisibility(false, state)

                                } else {// валидное время новых данных, но минимальное время показа заглушки не наступило
                                    // The elapsed time is used as the next delay: at 500 ms the
                                    // re-check comes about 500 ms later, at 1000 ms; the next at
                                    // about 2000 ms passes a 1700 ms minimum.
                                    repeatStateSubject.onNext(System.currentTimeMillis() - showLoaderStartTime)
                                    setElementVisibility(true, state)
                                }

                            } else if (isLoaderVisible) { //уже показываем
                                Timber.tag(TAG).d("State loading")

                                // After more than 60000 ms without actual locations or important
                                // information the placeholder closes anyway.
                                if (System.currentTimeMillis() - showLoaderStartTime > MAX_SHOW_LOADER_TIME) {
                                    repeatStateSubject.onNext(0L)
                                    isLoaderVisible = false
                                    isLoaderShown = true
                                    isNeedShowLoader = false

                                    trackLoaderClosed()
                                    setElementVisibility(false, state)

                                } else {
                                    setElementVisibility(true, state)
                                }
                            } else {//показываем заглушку
                                Timber.tag(TAG).d("State loader")

                                // First state without actual locations: a re-check is scheduled
                                // for 60000 ms so the timeout is evaluated even when no data
                                // arrives.
                                repeatStateSubject.onNext(MAX_SHOW_LOADER_TIME)
                                isLoaderVisible = true
                                showLoaderStartTime = System.currentTimeMillis()

                                if (loaderOnMapExperiment.shouldShowNewAnimation()) {
                                    loaderOnMapExperiment.trackLoaderShown()
                                }
                                // The experiment is always told the placeholder was shown; the
                                // shown event is tracked only with the new animation.
                                loaderOnMapExperiment.setLoaderShown()
                                setElementVisibility(true, state)
                            }

                            // Sent once per presenter, as soon as locations are actual or a
                            // placeholder has been closed; while the placeholder is still up with
                            // stale data nothing is sent.
                            if (shouldLoaderAnalyticsEvent && (state.childLocations?.isActual == true || isLoaderShown)) {
                                shouldLoaderAnalyticsEvent = false
                                trackLoaderEvent(state.childLocations)
                            }
                        },
                        {
                            Timber.tag(TAG).e(it)
                        })

        disposeOnStop(disposable)
    }

    /**
     * Установка видимости элементов
     * Все элементы зависят от результата подписок и от состояния показывать заглушку или нет
     */
    private fun setElementVisibility(saveCpuMode: Boolean, state: MapMainState) {
        // saveCpuMode true means the placeholder is on screen; every control below is hidden then,
        // and otherwise shown only if its own condition holds.
        focusButtonStrategy?.onLoaderVisibilityChanged(saveCpuMode)
        view?.setWatchVideoCallBtnVisibility(isWatchVideoCallAvailable && !saveCpuMode)
        view?.setChildInfoVisibility(!saveCpuMode)
        setBackToSchoolVisibility(saveCpuMode, state)
        view?.setWatchSettingsVisibility(isEnergyButtonVisible && !saveCpuMode)
        setSubscriptionBannerVisibility(saveCpuMode, state)
        setShieldVisibility(saveCpuMode, state)
        view?.setPhoneCallVisibility(!saveCpuMode && CallABHelper.canCall())
        view?.setHistoryVisibility(!saveCpuMode  && HistoryFunction.isHistoryAvailable(context))
        //скрываем кнопку изменения типа карты
        view?.setTileTypeVisibility(!saveCpuMode)
        //скрываем промо элементы на время загрузки
        view?.setPromoBannerVisibility(!saveCpuMode)
        // The third argument is true when the app is not bought.
        view?.setWaitGeoLoaderVisibility(
            saveCpuMode,
            loaderOnMapExperiment.shouldShowNewAnimation(),
            !billingInteractor.get().isAppBought
        )
        //Сама анимация стартует с небольшой задержкой
        if (saveCpuMode) {
            // The animation timer starts once per placeholder period; the field stays set after
            // firing, so repeated placeholder states do not restart the animation.
            if (delayBeforeLoaderAnimationDisposable == null) {
                delayBeforeLoaderAnimationDisposable = disposeOnCleared(
                        Completable.timer(
                                DELAY_BEFORE_LOADER_ANIMATION, TimeUnit.MILLISECONDS
                        )
                                .onErrorComplete()
                                .applyIoUiStandard()
                                .subscribe {
                                    view?.setWaitGeoLoaderAnimationPlaying(
                                        true,
                                        loaderOnMapExperiment.shouldShowNewAnimation()
                                    )
                                }
                )
            }
        } else {
            // Leaving the placeholder cancels a timer that has not fired and stops the animation,
            // allowing the next placeholder to schedule it again.
            delayBeforeLoaderAnimationDisposable?.dispose()
            delayBeforeLoaderAnimationDisposable = null
            view?.setWaitGeoLoaderAnimationPlaying(
                false,
                loaderOnMapExperiment.shouldShowNewAnimation()
            )
        }
    }

    // Holds the loader-animation timer; null means none is scheduled for the current placeholder.
    private var delayBeforeLoaderAnimationDisposable: Disposable? = null

    /**
     * Показ кнопки "Назад в школу"
     */
    private fun setBackToSchoolVisibility(saveCpuMode: Boolean, state: MapMainState) {
        // Loading or HidePromo hides the promo and cancels a pending popup.
        if (saveCpuMode || state.backToSchoolState == BackToSchoolState.HidePromo) {
            showBackToSchoolPopupDisposable?.dispose()
            showBackToSchoolPopupDisposable = null

            view?.hideBackToSchoolPromo()

        } else if (state.backToSchoolState == BackToSchoolState.ShowPromo) {
            // ShowPromo shows the promo without a popup and cancels any pending one.
            showBackToSchoolPopupDisposable?.dispose()
            showBackToSchoolPopupDisposable = null

            view?.showBackToSchoolPromo()

        } else if (state.backToSchoolState == BackToSchoolState.ShowPopUp) {
            // ShowPopUp shows the promo and schedules the popup 200 ms later on the main thread.
            view?.showBackToSchoolPromo()

            if (showBackToSchoolPopupDisposable == null) {
                showBackToSchoolPopupDisposable = Completable.timer(
                        DELAY_BEFORE_SHOW_BACK_TO_SCHOOL_POPUP, TimeUnit.MILLISECONDS
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose {
                            // Only disposal clears the field; after the timer fires it stays set,
                            // so the popup is not scheduled again until a HidePromo or ShowPromo
                            // state clears it.
                            showBackToSchoolPopupDisposable = null
                        }
                        .subscribe {
                            view?.showBackToSchoolPopUp()
                        }
            }
        }
    }

    /**
     * Видимость баннера подписки
     */
    private fun setSubscriptionBannerVisibility(saveCpuMode: Boolean, state: MapMainState) {
        // The offer state is read once and used inside the hide expression below.
        val offerSubscriptionState = upgradeToYearExperiment.getOfferSubscriptionState()

        Timber.tag(TAG).d("isSubscriptionBannerVisible запустился")
        // Hidden while loading, when either billing block flag is set, when the offer state is
        // HIDDEN, or when the nested experiment and billing expression holds; the network country
        // code is compared with RUSSIAN_MCC.
        val hide = saveCpuMode || //не показываем при загрузке
                state.billingInformation.isMegafonSubscriptionBlocked || //скрываем для МегаФона
                state.billingInformation.isMtsJuniorSubscriptionBlocked || //скрываем для детского тарифа МТС
                offerSubscriptionState == OfferSubscriptionState.HIDDEN ||
                (!monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() || monthInFirstDayAnalyticsFacade.isNewUser()) &&
                (monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() && (FirstDaySubscriptionManager.isFirstOpen() || !preferences.wasFirstTariffScreenShown()) ||
                        (!monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() || !FirstDaySubscriptionManager.isActiveFirstDay() || !preferences.wasFirstTariffScreenShown()) &&
                        (!monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded() || !preferences.wasFirstTariffScreenShown() || state.subscriptionInfo == null) &&
                        (paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() && (FirstDaySubscriptionManager.isFirstOpen() || !preferences.wasFirstTariffScreenShown()) ||
                                (!paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() || !FirstDaySubscriptionManager.isActiveFirstDay() || !preferences.wasFirstTariffScreenShown()) &&
                                (!paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() || !preferences.wasFirstTariffScreenShown() || state.subscriptionInfo == null) &&
                                (!redesignExperiment.isShowTariffPaywallNeeded() || redesignExperiment.isNewUser()) &&
                                (redesignExperiment.isShowTariffPaywallNeeded() && (FirstDaySubscriptionManager.isFirstOpen() || !preferences.wasFirstTariffScreenShown()) ||
                                        (!redesignExperiment.isShowTariffPaywallNeeded() || !FirstDaySubscriptionManager.isActiveFirstDay() || !preferences.wasFirstTariffScreenShown()) &&
                                        (!redesignExperiment.isShowTariffPaywallNeeded() || !preferences.wasFirstTariffScreenShown() || state.subscriptionInfo == null) &&
                                        (!state.billingInformation.isGracePeriod || !state.billingInformation.isAppActive || MobileNetworksUtils.getNetworkMCC(context) != MobileNetworksUtils.RUSSIAN_MCC || state.subscriptionInfo == null) &&
                                        (!state.billingInformation.isHold && !state.billingInformation.isPaused && !state.billingInformation.isFreeTrialActivated && state.billingInformation.isAppActive ||
                                                (state.subscriptionInfo == null || redesignExperiment.isShowTariffPaywallNeeded()) &&
                                                (state.subscriptionInfo == null || monthInFirstDayAnalyticsFacade.isShowTariffPaywallNeeded()) &&
                                                (state.subscriptionInfo == null || paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded())))))

        //баннер показывается только при скрытом информере
        val informerHide = state.informationData == InformerState.Hide

        // Shown only if not hidden and the informer is hidden; e.g. hide false with a shown
        // informer still leaves the banner off.
        view?.setSubscriptionBannerVisibility(!hide && informerHide)
    }

    /*
    * Видимость шилда; во время загрузки шилд скрыт
    */
    private fun setShieldVisibility(saveCpuMode: Boolean, state: MapMainState) {
        // Stays false while the placeholder is visible.
        var isNeeded = false
        if (!saveCpuMode) {
            // First match wins, so order matters: any experiment shield wins; next a grace period
            // with an active app on the RUSSIAN_MCC network forces false before the HIDDEN offer
            // or purchase checks are reached.
            when {
                redesignExperiment.isNeededShowShield() || monthInFirstDayAnalyticsFacade.isNeededShowShield() ||
                        paywallBeforePersonalizationExperiment.isNeededShowShield() -> {
                    isNeeded = true
                }
                state.billingInformation.isGracePeriod && state.billingInformation.isAppActive && MobileNetworksUtils.getNetworkMCC(context) == MobileNetworksUtils.RUSSIAN_MCC -> isNeeded = false
                upgradeToYearExperiment.getOfferSubscriptionState() == OfferSubscriptionState.HIDDEN -> {
                    isNeeded = true
                }
                // Purchase needs an Android-connected child or a monthly plan; paused or hold
                // billing also shows the shield.
                state.billingInformation.isAppBought && (childrenInteractor.hasAndroidConnected() || state.billingInformation.isMonth) ||
                        state.billingInformation.isPaused || state.billingInformation.isHold -> {
                    isNeeded = true
                }
            }
        }

        view?.setShieldVisibility(isNeeded)
    }

    private fun updateBanners() {
        // Keeps only banners that preferences still allow and sorts them by id before pushing them
        // to the view.
        promoBannerItems =
                promoBannerItems.filter { item -> preferences.showPromoBanner(item.id) }
                        .sortedBy { it.id }
        view?.updatePromoBanners(promoBannerItems)
    }

    private fun subscribeToPushSubscription() {
        // A successful push subscription shows a confirmation; errors are ignored, and the
        // subscription lasts until the presenter is cleared.
        disposeOnCleared(
                warningsPushSubscriber.observePushSuccessfulSubscription()
                        .applyIoUiStandard()
                        .subscribe(
                                {
                                    view?.showSuccessLowBatteryPushSubscription()
                                },
                                {
                                    // do nothing
                                }
                        )
        )
    }

    override fun onLoadingSwitcherClicked() {
        loaderOnMapExperiment.trackSwitcherClicked()
        // Opens the paywall with "loader" as its source after tracking the click.
        view?.showPaywall("loader")
    }

    override fun onCollapsedBannerActivateClick() {
    }

    override fun onExpandedBannerActivateClick() {
    }

    override fun onAnimateEndFirstDayBanner() {
    }

    override fun onInformerClicked(model: InformerModel, activity: Activity) {
        informerActionDelegate.onInformerClicked(model, activity)
    }

    override fun onInstallRuGmd() {
        migrateToRuAnalyticsFacade.trackMigrationBannerClick()
        migrateToRuGmd.showPopupOfferToInstallRuGmd()
    }

    override fun onStorylyLoaded(groups: List<StoryGroup>) {
        // Converts Storyly groups to story models and hands them to the interactor inside
        // viewModelScope.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            storiesInteractor.onStoriesLoaded(groups.map { storyGroup ->
                storyGroup.toStoryModel()
            })
        }
    }

    override fun onStorylyEvent(
        event: StorylyEvent,
        storyGroup: StoryGroup?,
        story: Story?
    ) {
        val storyId = storyGroup?.uniqueId

        // Only a StoryViewed event with a known group id marks the group as seen.
        if (event == StorylyEvent.StoryViewed && storyId != null) {
            viewModelScope.launch {
                storiesInteractor.setStoryGroupSeen(storyId)
            }
        }

        // Every event is passed to the analytics facade, which decides whether to track it.
        storiesAnalyticsFacade.trackStorylyEventIfNeeded(
            event = event,
            storyGroup = storyGroup,
            story = story
        )
    }

    companion object {
        private const val TAG = "MapMainPresenter"

        /**
         * TimeUnit.MILLISECONDS.toMillis returns its argument unchanged, so these are plain
         * milliseconds: 200 for the popup delay.
         */
        private val DELAY_BEFORE_SHOW_BACK_TO_SCHOOL_POPUP = TimeUnit.MILLISECONDS.toMillis(200)
        /**
         * Minimum placeholder time of 1700 ms; the experiment value below is 7200 ms.
         */
        private val MIN_SHOW_LOADER_TIME = TimeUnit.MILLISECONDS.toMillis(1700)
        private val MIN_SHOW_LOADER_TIME_EXPERIMENT = TimeUnit.MILLISECONDS.toMillis(7200)
        /**
         * Maximum placeholder time: 60 seconds, i.e. 60000 ms.
         */
        private val MAX_SHOW_LOADER_TIME = TimeUnit.SECONDS.toMillis(60)
        /**
         * Delay of 100 ms before the placeholder animation starts.
         */
        private val DELAY_BEFORE_LOADER_ANIMATION = TimeUnit.MILLISECONDS.toMillis(100)

        /**
         * Keys shared by the coordinate maps in loader analytics.
         */
        private const val TS = "ts"
        private const val LAT = "lat"
        private const val LON = "lon"
    }
}
