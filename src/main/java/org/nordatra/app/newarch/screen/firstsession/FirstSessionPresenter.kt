package org.nordatra.app.newarch.screen.firstsession

import android.location.Location
import android.os.Parcelable
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.parcelize.Parcelize
import org.nordatra.family.parent.Child
import org.nordatra.places.data.source.remote.model.ChildInfoResponse
import org.nordatra.strings.R
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import unnamed.Scope
import unnamed.ActivityGuard
import unnamed.AddressResolver
import unnamed.ApiErrorTextProvider
import unnamed.AppPermissions
import unnamed.BasePresenter
import org.nordatra.billing.domain.BillingInteractor
import unnamed.BuildConfigProvider
import unnamed.CameraPosition2
import unnamed.ChildActionListener
import unnamed.ChildFirstSessionStore
import unnamed.ChildFirstSessionStore.FirstSessionState
import unnamed.ChildGeo
import unnamed.ChildInfoInteractor
import unnamed.ChildLocations
import unnamed.ChildLocationsProvider
import unnamed.ChildMarkerFactory
import unnamed.ChildStateProvider
import unnamed.ChildStatusTextSource
import unnamed.ChildrenInteractor
import unnamed.ChildrenUtils
import unnamed.CorrectLocationView
import unnamed.DeviceBrandDetector
import unnamed.DismissSource
import unnamed.EMPTY
import unnamed.EmergencyContactsRouter
import unnamed.EmergencyContactsV4Experiment
import unnamed.FeatureToggle
import unnamed.FirstGeoWowExperiment
import unnamed.FirstSessionMapInteractor
import unnamed.GeoPoint2
import unnamed.LoadResult
import unnamed.LocationState
import unnamed.Logger
import unnamed.MapTileSettings
import unnamed.MarkerColor
import unnamed.MarketingAnalytics
import unnamed.MarketingEvent
import unnamed.NewPlacementsChecker
import unnamed.NewPlacementsExperiment
import unnamed.NewPlacementsExperimentV3
import unnamed.ParentGeoAnalytics
import unnamed.Pausable
import unnamed.PaywallResult
import unnamed.PaywallTrigger
import unnamed.PaywallsStarter
import unnamed.PermissionMode
import unnamed.PlaceModel.PlaceInfo
import unnamed.PlaceType
import unnamed.Preferences
import unnamed.PresenterDependency
import unnamed.PromoCodeFromDeeplinkActivator
import unnamed.SafeZoneProvider
import unnamed.ScreenType
import unnamed.SettingsDependency
import unnamed.SosAnalytics
import unnamed.SoundAvailabilityInteractor
import unnamed.SoundState
import unnamed.TrialPromoCodeDeeplinkActivator
import unnamed.WebViewConfig
import unnamed.WebViewMode
import unnamed.WebViewStarter
import unnamed.applyCompletableSchedulers
import unnamed.applyMaybeSchedulers
import unnamed.applyObservableSchedulers
import unnamed.applySingleSchedulers
import unnamed.orNull
import unnamed.savedStateDelegate
import unnamed.toProgress

class FirstSessionPresenter(
    dependency: PresenterDependency,
    savedStateHandle: SavedStateHandle,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    private val sosAnalytics: SosAnalytics,
    private val parentLocationAnalytics: ParentGeoAnalytics,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val parentLocationInteractor: SettingsDependency,
    private val newUiFeature: FeatureToggle,
    private val childStatusProvider: ChildStatusTextSource,
    private val addressResolver: AddressResolver,
    private val errorTextProvider: ApiErrorTextProvider,
    private val marketingAnalytics: MarketingAnalytics,
    private val paywallsStarter: PaywallsStarter,
    private val emergencyContactsStarter: EmergencyContactsRouter,
    private val newPlacementsExperiment: NewPlacementsExperiment,
    private val billingInteractor: BillingInteractor,
    private val mapTileProvider: MapTileSettings,
    private val newPlacementsExperimentV3: NewPlacementsExperimentV3,
    private val trialPromoCodeDeeplinkActivator: TrialPromoCodeDeeplinkActivator,
    private val webViewStarter: WebViewStarter,
    private val paywallOfferProvider: Pausable,
    private val promoCodeDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    private val buildConfigProvider: BuildConfigProvider,
    private val firstSessionMapInteractor: FirstSessionMapInteractor,
    private val firstGeoWowExperiment: FirstGeoWowExperiment,
    private val overlayExperiment: ActivityGuard,
    private val newPlacementsV4Experiment: NewPlacementsChecker,
    private val newPlacementsInteractor: ChildActionListener,
    private val emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
) : BasePresenter<CorrectLocationView>(dependency),
    FirstSessionView {

    private var mapZoomDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null
    private var childDisposable: Disposable? = null

    private var lastScreen: FirstSessionState? = null

    private var pendingHome: PlaceInfo? = null

    private var childLocation: ChildLocations? = null
    private var mapZoomPending = false

    private val locationsSource: ChildLocationsProvider by inject()
    private val childrenRepository: ChildrenInteractor by inject()
    private val childStateSource: ChildStateProvider by inject()

    // The scope is keyed by this instance's identity hash, so every presenter gets its own Koin
    // scope for the scoped values below. It is closed in onCleared. It must be created before the
    // fields at 150–154, which read from it during construction.
    private var scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(FirstSessionPresenter::class)
    )

    // Read once, on first use. Null means no location-permission step:
    // showLocationPermissionOrNext skips straight to benefits or avatar, and the
    // LocationPermission branch shows nothing.
    private val permissionMode: PermissionMode? by lazy { parentLocationInteractor.permissionMode() }

    private val mapMarkers: ChildMarkerFactory = scope.get()
    private val childId: String = scope.get()
    private val navigator: ChildFirstSessionStore = scope.get()
    private val childInfoRepository: ChildInfoInteractor = scope.get()
    private val homeRepository: SafeZoneProvider = scope.get()
    private val deviceBrandDetector = DeviceBrandDetector(context)

    private var firstGeoPending = true

    // Starts as false, so the first-session state and the child locations are not observed until
    // onViewReady pushes true. Detach pushes false, and the filters drop it.
    private val overlayVisibleSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)
    private val mapLocationSubject: Subject<GeoPoint2> = BehaviorSubject.create()
    private val childStateSubject: BehaviorSubject<LocationState> = BehaviorSubject.create()

    // Backed by SavedStateHandle, so isMapZoomStarted survives process recreation. It is set when
    // a map-zoom screen starts and consumed once by onCameraMoved.
    private var state: State by savedStateHandle.savedStateDelegate(State())

    // Periodically refreshes the child, failures are ignored
    private fun subscribeChildRefresh(): Disposable {
        // Sends one ping per onResume. A 3-second timeout and any error are turned into completion
        // by onErrorComplete, so the error consumer below does not get them.
        return childrenRepository.sendPing(childId)
            .applyCompletableSchedulers()
            .timeout(3L, TimeUnit.SECONDS)
            .onErrorComplete()
            .subscribe({}, { it.printStackTrace() })
    }

    private fun subscribeFirstSessionState(): Disposable {
        // Every screen change arrives here. The start* helpers are null-guarded, so repeated
        // emissions of the same screen do not stack location or status subscriptions.
        return overlayVisibleSubject
            .filter { it }
            .flatMap { navigator.observeState(childId) }
            .takeUntil { it == FirstSessionState.Completed }
            .applyObservableSchedulers()
            .subscribe(
                { screen: FirstSessionState? ->
                    lastScreen = screen
                    when (screen) {
                        FirstSessionState.WelcomeDialog -> {
                            analyticsTracker.track("pingo_first_geo_popup_shown", true)
                            view?.showWelcomeDialog()
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        FirstSessionState.SetupGender -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            analyticsTracker.track("pingo_set_gender_popup_shown", true)
                            view?.showGenderDialog()
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        FirstSessionState.SetupName -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            analyticsTracker.track("pingo_set_name_popup_shown", true)
                            view?.showNameDialog(childrenUtils.getSelectedChild().isBoy)
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        FirstSessionState.SetupHomePlace -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.hideBottomSheet()
                            analyticsTracker.track("pingo_screen_set_home_popup_shown", true)
                            // Only drawn if a location has already arrived. Otherwise the map is
                            // left as is for this step.
                            childLocation?.let { location ->
                                view?.showChildMarker(location, false)
                                view?.centerOnChild(location, false)
                            }
                            view?.setCenterPinVisible(true)
                            view?.hideRouteLine()
                            view?.showSetHomeDialog(childrenUtils.getSelectedChild())
                            // While the user drags the map to pick a home, the child location and
                            // status streams are stopped so they can't recenter the map or
                            // overwrite the status. Only the address stream runs. onResume
                            // restarts this same split based on lastScreen.
                            locationDisposable?.dispose()
                            locationDisposable = null
                            childDisposable?.dispose()
                            childDisposable = null
                            startAddressSubscription()
                        }

                        FirstSessionState.OverlayPermission -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.hideBottomSheet()
                            view?.showChildInfo(childrenUtils.getSelectedChild())
                            childLocation?.let { location ->
                                view?.showChildMarker(location, true)
                                view?.centerOnChild(location, false)
                            }
                            view?.showOverlayPermissionDialog()
                            view?.setCenterPinVisible(false)
                            sosAnalytics.trackOverlayShown()
                            startLocationsSubscription()
                            startChildStatusSubscription()
                            // The address stream from SetupHomePlace is stopped here. Its resolved
                            // addresses would otherwise keep changing pendingHome.
                            mapZoomDisposable?.dispose()
                            mapZoomDisposable = null
                        }

                        FirstSessionState.XiaomiPopupPermission -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.hideBottomSheet()
                            view?.showXiaomiPermissionDialog()
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                            mapZoomDisposable?.dispose()
                            mapZoomDisposable = null
                        }

                        FirstSessionState.LocationPermission -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            permissionMode?.let { mode ->
                                analyticsTracker.track("pingo_screen_location_permission_popup_shown", true)
                                parentLocationAnalytics.trackShown()
                                view?.showLocationPermissionDialog(mode)
                            }
                        }

                        FirstSessionState.EmergencyContacts -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.showChildInfo(childrenUtils.getSelectedChild())
                            analyticsTracker.track("pingo_emergency_contacts_shown", true, true)
                            val child = childrenUtils.getSelectedChild()
                            view?.showEmergencyContactsDialog(
                                child.name,
                                child.isBoy,
                                child.isGirl,
                                emergencyContactsV4Experiment.isEnabled
                            )
                        }

                        FirstSessionState.AchievementAvatar -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            analyticsTracker.trackWithAttributes(
                                "pingo_screen_great_parent_shown",
                                mapOf("type" to "regular"),
                                true
                            )
                            view?.hideBottomSheet()
                            // The offer variant is used only when the paywall flag is on, the app
                            // is not bought, and there is at most one child.
                            if (newPlacementsExperiment.isPaywallEnabled &&
                                !billingInteractor.billingInformation.isAppBought &&
                                childrenUtils.getChildrenCount() <= 1
                            ) {
                                view?.showAchievementWithOffer(childId)
                            } else {
                                view?.showAchievement()
                            }
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                            mapZoomDisposable?.dispose()
                            mapZoomDisposable = null
                        }

                        FirstSessionState.Completed -> {
                            // Only reports a granted overlay. A missing permission at completion
                            // is not tracked.
                            if (Settings.canDrawOverlays(context)) {
                                overlayExperiment.trackOverlayGranted()
                            }
                        }

                        FirstSessionState.NewPlacementsMapZoom -> {
                            analyticsTracker.trackWithParams(
                                "pingo_first_geo_popup_shown",
                                mapOf("design" to "new"),
                                true,
                                true
                            )
                            startNewPlacementsScan()
                            // The flag makes the next onCameraMoved show the center marker (or
                            // center on the child for Wow1). It is then cleared.
                            viewModelScope.launch {
                                state = state.copy(isMapZoomStarted = true)
                            }
                        }

                        FirstSessionState.NewPlacementsMapZoomWow1 -> {
                            analyticsTracker.trackWithParams(
                                "pingo_first_geo_popup_shown",
                                mapOf("design" to "new"),
                                true,
                                true
                            )
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                state = state.copy(isMapZoomStarted = true)
                            }
                        }

                        FirstSessionState.NewPlacementsMapZoomWow2 -> {
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                state = state.copy(isMapZoomStarted = true)
                            }
                        }

                        FirstSessionState.NewPlacementsBenefits -> {
                            view?.showBenefits(childId)
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        FirstSessionState.NewPlacementsSlider -> {
                            view?.showSlider(childId)
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        FirstSessionState.NewPlacementsPaywall -> {
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.prepareForPaywall()
                            childLocation?.let { location ->
                                view?.showChildMarker(location, true)
                                view?.centerOnChild(location, false)
                            }
                            // A missing paywall value becomes a pair of nulls, which takes the
                            // native paywall branch below.
                            val (url, offer) = trialPromoCodeDeeplinkActivator.paywallData.value ?: (null to null)
                            if (!url.isNullOrEmpty()) {
                                val config = WebViewConfig(
                                    WebViewMode.BOTTOM_SHEET,
                                    url,
                                    "new_placements",
                                    offer = offer
                                )
                                if (offer != null) {
                                    marketingAnalytics.track(MarketingEvent.PaywallShown(offer.id))
                                }
                                // Whenever the web paywall closes, the flow continues from the
                                // current bought state, not from the web result.
                                webViewStarter.open(config) {
                                    applyBoughtState(billingInteractor.billingInformation.isAppBought)
                                }
                            } else {
                                viewModelScope.launch {
                                    paywallOfferProvider.preload()
                                }
                                showNewPlacementsPaywall()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Clouds -> {
                            view?.prepareClouds()
                            startNewPlacementsScan()
                            childLocation?.let { location ->
                                view?.showClouds(location)
                            }
                        }

                        FirstSessionState.NewPlacementsV4Slider -> {
                            view?.showV4Slider(childId)
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Scan -> {
                            view?.showV4Scan(childId)
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Statistics -> {
                            view?.showV4Statistics(childId)
                            // Statistics is the V4 step where scanning stops. The Clouds, Slider
                            // and Scan steps all start it, and startNewPlacementsScan only does so
                            // for single-child accounts.
                            newPlacementsInteractor.stopScan()
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Benefits -> {
                            view?.showV4Benefits(childId)
                            viewModelScope.launch {
                                paywallOfferProvider.preload()
                            }
                        }

                        else -> Unit
                    }
                },
                { it.printStackTrace() },
                { view?.completeFirstSession(childId) }
            )
    }

    private fun subscribeChildState(): Disposable {
        // At most one child state per second reaches the map and status. throttleLatest keeps the
        // newest state in each window.
        return childStateSource.observeState(childId)
            .throttleLatest(1L, TimeUnit.SECONDS)
            .applyObservableSchedulers()
            .subscribe { childState -> childStateSubject.onNext(childState) }
    }

    private fun subscribeChildStatus(): Disposable {
        // startWithItem gives combineLatest a child at once. Output still waits for the first
        // child state, because childStateSubject has no initial value.
        val selectedChild = childrenRepository.observeChildren()
            .map { childrenUtils.getSelectedChild() }
            .startWithItem(childrenUtils.getSelectedChild())
        return Observable.combineLatest(selectedChild, childStateSubject) { child: Child, childState: LocationState ->
            child to childState
        }
            .applyObservableSchedulers()
            .subscribe { (child, childState) ->
                val screen = navigator.getState(childId)
                // An unavailable child always shows its status text, even on the map-zoom and home
                // screens where status is otherwise hidden.
                if (childState.isUnavailable) {
                    view?.showChildStatus(childStatusProvider.getStatusText(childState))
                } else if (screen == FirstSessionState.NewPlacementsMapZoom ||
                    screen == FirstSessionState.NewPlacementsMapZoomWow1 ||
                    screen == FirstSessionState.NewPlacementsMapZoomWow2 ||
                    screen == FirstSessionState.SetupHomePlace
                ) {
                    view?.hideChildStatus()
                } else {
                    // Tracked at most once per presenter instance, on the first time child info is
                    // shown.
                    if (firstGeoPending) {
                        firstGeoPending = false
                        analyticsTracker.track("pingo_screen_first_geo_shown", true)
                    }
                    view?.showChildInfo(child)
                }
            }
    }

    private fun saveGender(gender: String) {
        val child = childrenUtils.getSelectedChild()
        // The flow moves to SetupName only on the final false from toProgress. A failure keeps the
        // user on the gender step with a retry.
        val disposable = childrenRepository.updateChild(child, child.name, gender)
            .toProgress()
            .applyObservableSchedulers()
            .subscribe(
                { isLoading: Boolean ->
                    if (isLoading) {
                        view?.setProgressVisible(true)
                    } else {
                        view?.setProgressVisible(false)
                        view?.hideBottomSheet()
                        navigator.setState(childId, FirstSessionState.SetupName)
                    }
                },
                {
                    view?.setProgressVisible(false)
                    view?.showError(null, null, { saveGender(gender) }, {})
                }
            )
        // Pausing disposes the update, which may leave the progress indicator visible until the
        // step is shown again.
        disposeOnPause(disposable)
    }

    private fun subscribeParentLocation() {
        parentLocationInteractor.startUpdates()
        // Only one fix is wanted. Each reported location is sent to analytics and then stops the
        // updates.
        parentLocationInteractor.observeLocation().subscribe { location: Location ->
            analyticsTracker.trackWithParams(
                "parent_location",
                mapOf(
                    "latitude" to location.latitude,
                    "longitude" to location.longitude,
                ),
                true,
                true
            )
            parentLocationInteractor.stopUpdates()
        }
    }

    private fun updateChildInfo() {
        val currentView = view ?: return
        val child = childrenUtils.getSelectedChild()
        var hasMissingPermission = false
        // One missing permission from AppPermissions is enough to flag the child. The loop stops
        // at the first one.
        for (permission in AppPermissions.list()) {
            if (!preferences.isPermissionGranted(permission)) {
                hasMissingPermission = true
                break
            }
        }
        currentView.showChild(child, hasMissingPermission)
    }

    private fun saveHome(place: PlaceInfo) {
        val disposable = rxSingle {
            // The home is created with the id returned by the server. The -1 id from buildPlace is
            // not sent.
            val created = homeRepository.createPlace(
                childId,
                place.name,
                place.location,
                place.radius,
                place.address,
                null
            )
            // A failure to activate the new place is only logged. The save still counts as
            // successful, and the flow moves on to emergency contacts.
            try {
                homeRepository.setActive(childId, created.id, true)
            } catch (e: Exception) {
                Logger.tag("FirstSessionPresenter").error(e)
            }
        }
            .ignoreElement()
            .toProgress()
            .applyObservableSchedulers()
            .subscribe(
                { isLoading: Boolean ->
                    if (isLoading) {
                        view?.setProgressVisible(true)
                    } else {
                        view?.hideBottomSheet()
                        view?.setProgressVisible(false)
                        emergencyContactsShow()
                    }
                },
                { e ->
                    Logger.tag("FirstSessionPresenter").error(e)
                    view?.setProgressVisible(false)
                    // On failure the user can retry with the same place, or dismiss and go on to
                    // emergency contacts without a home.
                    view?.showError(null, null, { saveHome(place) }, { emergencyContactsShow() })
                }
            )
        // Unlike the other saves, this one is kept until detach, so a pause during the request
        // does not cancel it.
        disposeOnDetach(disposable)
    }

    private fun checkGenderAndName() {
        // The server's name and gender are first copied into the local child, so the later steps
        // see the current values.
        val disposable = childInfoRepository.getChildInfo(childId)
            .flatMap { response: ChildInfoResponse ->
                val child = childrenUtils.getChild(childId)
                childrenRepository.updateChild(child, response.result.name, response.result.gender)
                    .toSingle { response }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response: ChildInfoResponse ->
                    val gender = response.result.gender
                    // An empty or missing gender starts at gender selection. Otherwise the gender
                    // step is skipped.
                    if (gender.isNullOrEmpty()) {
                        navigator.setState(childId, FirstSessionState.SetupGender)
                    } else {
                        analyticsTracker.track("gender_already_set", true)
                        navigator.setState(childId, FirstSessionState.SetupName)
                    }
                },
                { e ->
                    Logger.tag("FirstSessionPresenter").error(e)
                    // Any failure, whether fetching or updating the local child, falls back to
                    // gender selection, so the flow never stalls here.
                    navigator.setState(childId, FirstSessionState.SetupGender)
                }
            )
        disposeOnPause(disposable)
    }

    private fun saveName(name: String) {
        val child = childrenUtils.getSelectedChild()
        val disposable = childrenRepository.updateChild(child, name, child.gender)
            .toProgress()
            .applyObservableSchedulers()
            .subscribe(
                { isLoading: Boolean ->
                    if (isLoading) {
                        view?.setProgressVisible(true)
                    } else {
                        analyticsTracker.track("pingo_set_name_popup_clicked_next", true)
                        view?.setProgressVisible(false)
                        view?.hideBottomSheet()
                        checkSafeAreaExist()
                    }
                },
                {
                    // The failure path tracks the same event without the second argument.
                    analyticsTracker.track("pingo_set_name_popup_clicked_next")
                    view?.setProgressVisible(false)
                    view?.showError(null, null, { saveName(name) }, {})
                }
            )
        disposeOnPause(disposable)
    }

    private fun checkSafeAreaExist() {
        // Any place already present for the child skips the home step. An error asks for a home
        // anyway.
        val disposable = rxSingle { homeRepository.getPlaces(childId, true) }
            .applySingleSchedulers()
            .subscribe(
                { places: List<PlaceInfo> ->
                    if (places.isNotEmpty()) {
                        analyticsTracker.track("home_already_set", true)
                        emergencyContactsShow()
                    } else {
                        navigator.setState(childId, FirstSessionState.SetupHomePlace)
                    }
                },
                { e ->
                    Logger.tag("FirstSessionPresenter").error(e)
                    navigator.setState(childId, FirstSessionState.SetupHomePlace)
                }
            )
        disposeOnPause(disposable)
    }

    private fun showBenefitsOrAvatar() {
        // Benefits are offered only to users who have not bought, and only under V3 (enabled or
        // checked). Everyone else gets the avatar.
        if (!billingInteractor.billingInformation.isAppBought &&
            (newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked)
        ) {
            navigator.setState(childId, FirstSessionState.NewPlacementsBenefits)
        } else {
            navigator.setState(childId, FirstSessionState.AchievementAvatar)
        }
    }

    // The permission steps run in this order: overlay, then the Xiaomi popup (from the overlay
    // handlers), then location, then benefits or avatar.
    private fun showLocationPermissionOrNext() {
        if (permissionMode != null) {
            navigator.setState(childId, FirstSessionState.LocationPermission)
        } else {
            showBenefitsOrAvatar()
        }
    }

    private fun showOverlayPermissionOrNext() {
        if (isOverlayPermissionRequired()) {
            navigator.setState(childId, FirstSessionState.OverlayPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    private fun emergencyContactsShow() {
        navigator.setState(childId, FirstSessionState.EmergencyContacts)
    }

    private fun openLocationSettings() {
        parentLocationAnalytics.trackSettingsOpened()
        view?.openLocationSettings()
    }

    private fun showNewPlacementsPaywall() {
        paywallsStarter.open(
            PaywallTrigger.NewPlacements(newPlacementsV4Experiment.isEnabled),
            "parent_activity"
        ) { result: PaywallResult ->
            if (result is PaywallResult.Closed && result.source == DismissSource.SYSTEM) {
                view?.finish()
            } else {
                view?.hidePaywallLoading()
                applyBoughtState(result.isBought)
            }
        }
    }

    private fun buildPlace(mapLocation: GeoPoint2, address: String): PlaceInfo {
        val latitude = mapLocation.latitude
        val longitude = mapLocation.longitude
        val name = context.getString(R.string.set_child_add_location_name)
        val type = PlaceType.HOME
        return PlaceInfo(-1L, name, 80, type, type, latitude, longitude, address, false)
    }

    private fun startNewPlacementsScan() {
        // The scan runs only with V4 enabled and exactly one child.
        if (newPlacementsV4Experiment.isEnabled && childrenUtils.getChildrenCount() == 1) {
            newPlacementsInteractor.startScan(childId)
        }
    }

    private fun subscribeChildrenSwitcher(): Disposable {
        val disposable = childrenRepository.observeChildren()
            .map { childrenUtils.getSelectedChild() }
            .startWithItem(childrenUtils.getSelectedChild())
            .distinctUntilChanged()
            .applyObservableSchedulers()
            .subscribe {
                // With no stored state, the session counts as completed. The switcher then shows
                // whenever there is more than one child.
                val screen = navigator.getState(childId) ?: FirstSessionState.Completed
                val isCompleted = screen == FirstSessionState.Completed
                view?.setChildSwitcherVisible(childrenUtils.getChildrenCount() > 1 && isCompleted)
            }
        return disposeOnPause(disposable)
    }

    private fun applyBoughtState(isBought: Boolean) {
        // V3 enabled: a purchase finishes the flow, and no purchase still shows the avatar. V3
        // checked finishes either way. Without V3 the flow goes back to gender and name.
        if (newPlacementsExperimentV3.isEnabled) {
            if (!isBought) {
                navigator.setState(childId, FirstSessionState.AchievementAvatar)
            } else {
                navigator.setState(childId, FirstSessionState.Completed)
            }
        } else if (newPlacementsExperimentV3.isChecked) {
            navigator.setState(childId, FirstSessionState.Completed)
        } else {
            checkGenderAndName()
        }
    }

    private fun subscribeLastLocation(): Disposable {
        val disposable = locationsSource.get(childId)
            .applyMaybeSchedulers()
            .subscribe(
                { geo: ChildGeo.Location? ->
                    val mapLocation = if (geo != null) {
                        val coordinates = geo.coordinates
                        GeoPoint2(coordinates.latitude, coordinates.longitude)
                    } else {
                        null
                    }
                    val screen = navigator.getState(childId)
                    // The second argument is false on the map-zoom screens, which move the camera
                    // themselves. Value, error and empty all call moveCamera, so the camera is
                    // always set once.
                    view?.moveCamera(
                        mapLocation,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                },
                { e ->
                    e.printStackTrace()
                    val screen = navigator.getState(childId)
                    view?.moveCamera(
                        null,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                },
                {
                    val screen = navigator.getState(childId)
                    view?.moveCamera(
                        null,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                }
            )
        return disposeOnDetach(disposable)
    }

    // Closes the screen when the child is no longer in the list
    private fun subscribeChildRemoval(): Disposable {
        // Only the first child list after subscribing is checked, with a refresh started on
        // subscribe. The 15000 ms period does not matter after firstElement. The check runs again
        // on each resume.
        return childrenRepository.observeChildrenPeriodically(15000L)
            .doOnSubscribe { childrenRepository.refresh() }
            .firstElement()
            .applyMaybeSchedulers()
            .subscribe(
                { _: List<Child> ->
                    val child = childrenRepository.getChildren().firstOrNull { it.childId == childId }
                    if (child == null) {
                        screenNavigator?.close()
                    }
                },
                { it.printStackTrace() }
            )
    }

    private fun isOverlayPermissionRequired(): Boolean {
        // Reads the permission through the application context.
        return !Settings.canDrawOverlays(context.applicationContext)
    }

    private fun isXiaomiPermissionRequired(): Boolean {
        return deviceBrandDetector.isPopupPermissionRequired()
    }

    private fun subscribeLocations(): Disposable {
        val overlayVisible = overlayVisibleSubject.filter { it }
        val childLocations = locationsSource.observe(childId)
            .filter { it.isPresent }
            .map { it.get() }
        // Emits only when the view is ready, a present location exists, and a child state has
        // arrived. After that, each new location or state rebuilds the marker.
        return Observable.combineLatest(
            overlayVisible,
            childLocations,
            childStateSubject
        ) { _: Boolean, childLocationsGeo: ChildGeo.Location, childState: LocationState ->
            Optional.of(mapMarkers.create(null, childLocationsGeo, childState, true, MarkerColor.BLUE))
        }
            .doOnSubscribe {
                // Each resubscription after a pause starts clean, so a stale marker or location
                // from before is not reused.
                childLocation = null
                mapMarkers.clear()
            }
            .applyObservableSchedulers()
            .subscribe { optional: Optional<ChildLocations> ->
                Logger.tag("FirstSessionPresenter").debug("Location")
                val location = optional.orNull()
                if (location != null) {
                    childLocation = location
                    val screen = navigator.getState(childId)
                    // The map is recentered only on an actual location, and never on the map-zoom
                    // screens, which run their own camera movement.
                    if (location.isActual &&
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                        screen != FirstSessionState.NewPlacementsMapZoomWow1
                    ) {
                        view?.centerOnChild(location, false)
                    }
                    if (!location.isHidden) {
                        var animate = false
                        // The marker is drawn without animation on the home screen and the
                        // Wow1/Wow2 zoom screens.
                        if (screen != FirstSessionState.SetupHomePlace &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1 &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow2
                        ) {
                            animate = true
                        }
                        view?.showChildMarker(location, animate)
                    }
                    // The child's position is the default home, so saving works even if the map is
                    // never moved. On the home step, subscribeHomeLocation overwrites it.
                    pendingHome = buildPlace(location.location, String.EMPTY)
                }
            }
    }

    private fun startLocationsSubscription() {
        // Null means stopped. onPause and the screen branches reset these fields to null so the
        // subscription can be created again.
        if (locationDisposable == null) {
            locationDisposable = subscribeLocations()
        }
    }

    private fun startAddressSubscription() {
        if (mapZoomDisposable == null) {
            mapZoomDisposable = subscribeHomeLocation()
        }
    }

    private fun startChildStatusSubscription() {
        if (childDisposable == null) {
            childDisposable = subscribeChildStatus()
        }
    }

    private fun subscribeHomeLocation(): Disposable {
        return mapLocationSubject
            .doOnNext { mapLocation ->
                pendingHome = buildPlace(mapLocation, String.EMPTY)
            }
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .flatMapSingle { mapLocation ->
                rxSingle { addressResolver.resolve(mapLocation) }
                    .map { LoadResult(it) }
                    .onErrorReturnItem(LoadResult<String>(error = errorTextProvider.getErrorText()))
                    .doOnSuccess { result ->
                        pendingHome = buildPlace(mapLocation, result.data ?: String.EMPTY)
                    }
            }
            .applyObservableSchedulers()
            .subscribe(
                { result: LoadResult<String> ->
                    if (result.isSuccess && result.data != null) {
                        view?.showAddress(result.data)
                    }
                },
                { it.printStackTrace() }
            )
    }

    fun onLocationPermissionAllowClicked() {
        parentLocationAnalytics.trackAllowClicked()
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            // With no permission mode the sheet is still hidden, but the flow does not move on.
            when (permissionMode) {
                PermissionMode.SETTINGS -> openLocationSettings()
                PermissionMode.PERMISSION,
                PermissionMode.PERMISSION_AND_SETTINGS -> currentView.requestLocationPermission()
                else -> Unit
            }
        }
    }

    fun onLocationPermissionSkipClicked() {
        parentLocationAnalytics.trackSkipClicked()
        view?.hideBottomSheet()
        showBenefitsOrAvatar()
    }

    fun onMapMoveStarted() {
        // Marks that the user moved the map. The next onCameraMoved clears it, and on the home
        // step hides the route line.
        if (!mapZoomPending) {
            mapZoomPending = true
        }
    }

    fun onViewReady() {
        overlayVisibleSubject.onNext(true)
    }

    fun onCloudsFinished() {
        navigator.setState(childId, FirstSessionState.NewPlacementsV4Slider)
    }

    fun onStartRequested() {
        // Test builds skip the new-placements screens and start at gender and name.
        if (buildConfigProvider.isTesting) {
            checkGenderAndName()
        } else {
            onVisible()
        }
    }

    fun onLocationPermissionResult(isGranted: Boolean) {
        parentLocationAnalytics.trackPermissionResult(isGranted)
        if (isGranted) {
            subscribeParentLocation()
        }
        // In PERMISSION_AND_SETTINGS mode, settings open after the system dialog whatever the
        // result, and the flow does not move on to benefits here.
        if (permissionMode == PermissionMode.PERMISSION_AND_SETTINGS) {
            openLocationSettings()
        } else {
            showBenefitsOrAvatar()
        }
    }

    fun onBackgroundPermissionResult(isGranted: Boolean) {
        parentLocationAnalytics.trackBackgroundPermissionResult(isGranted)
        showBenefitsOrAvatar()
    }

    fun onOverlayPermissionResult(isPermissionGranted: Boolean) {
        view?.hideBottomSheet()
        sosAnalytics.trackOverlayPermissionResult(isPermissionGranted)
        if (isXiaomiPermissionRequired()) {
            navigator.setState(childId, FirstSessionState.XiaomiPopupPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    fun onOverlayDenied() {
        view?.hideBottomSheet()
        showLocationPermissionOrNext()
    }

    fun onGenderSelected(gender: String) {
        if (gender == "male") {
            analyticsTracker.track("pingo_set_gender_popup_clicked_boy", true)
        } else {
            analyticsTracker.track("pingo_set_gender_popup_clicked_girl", true)
        }
        saveGender(gender)
    }

    fun onHomeSaveClicked() {
        analyticsTracker.track("pingo_screen_set_home_popup_clicked_save", true)
        marketingAnalytics.track(MarketingEvent.HomeSaved)
        val home = pendingHome
        // Nothing is saved until some location has set pendingHome.
        if (home != null) {
            saveHome(home)
        }
    }

    fun onHomeDialogClosed() {
        analyticsTracker.track("pingo_screen_set_home_popup_closed", true)
        view?.hideBottomSheet()
        emergencyContactsShow()
    }

    fun onNameEntered(name: String) {
        // An empty name is ignored and the dialog stays open.
        if (name.isNotEmpty()) {
            saveName(name)
        }
    }

    fun onNameDialogClosed() {
        analyticsTracker.track("pingo_set_name_popup_closed", true)
        view?.hideBottomSheet()
        checkSafeAreaExist()
    }

    fun onGeoNextClicked() {
        analyticsTracker.track("pingo_first_geo_popup_clicked_next", true)
        view?.hideBottomSheet()
        checkGenderAndName()
    }

    fun onMapClosed() {
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            currentView.finishMap()
        }
    }

    fun onPermissionRetry() {
        showLocationPermissionOrNext()
    }

    override fun attach(view: CorrectLocationView) {
        super.attach(view)
        // Billing is refreshed on every attach, but the checks below read the current billing
        // information synchronously.
        billingInteractor.refresh()
        val screen = navigator.getState(childId)
        val isNewPlacementsV3 = newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked
        // A new or welcome-stage session on an account with at most one child goes to a map-zoom
        // screen. This holds under V3, when not bought, or when a promo-code congratulation is
        // pending.
        if ((screen == null || screen == FirstSessionState.WelcomeDialog) &&
            (
                isNewPlacementsV3 ||
                    !billingInteractor.billingInformation.isAppBought ||
                    promoCodeDeeplinkActivator.isCongratulationRequired()
                ) &&
            childrenUtils.getChildrenCount() <= 1
        ) {
            if (firstGeoWowExperiment.isEnabled) {
                navigator.setState(childId, FirstSessionState.NewPlacementsMapZoomWow1)
            } else {
                navigator.setState(childId, FirstSessionState.NewPlacementsMapZoom)
            }
        }
        // A session left on Clouds resumes at the V4 slider, the screen onCloudsFinished would
        // have set.
        if (navigator.getState(childId) == FirstSessionState.NewPlacementsV4Clouds) {
            navigator.setState(childId, FirstSessionState.NewPlacementsV4Slider)
        }
        view.setSoundEnabled(soundAvailabilityInteractor.soundState != SoundState.Unavailable)
        view.setNewUi(newUiFeature.isEnabled)
        disposeOnDetach(subscribeLastLocation())
        // The screen-state subscription lasts until the presenter is cleared, not detached.
        // overlayVisibleSubject gates when it starts observing.
        disposeOnCleared(subscribeFirstSessionState())
    }

    override fun detach() {
        super.detach()
        overlayVisibleSubject.onNext(false)
    }

    override fun onStart() {
        super.onStart()
        updateChildInfo()
    }

    override fun onPause() {
        super.onPause()
        mapZoomDisposable?.dispose()
        mapZoomDisposable = null
        locationDisposable?.dispose()
        locationDisposable = null
        childDisposable?.dispose()
        childDisposable = null
    }

    override fun onResume() {
        super.onResume()
        // lastScreen picks which streams restart, matching the split made in the SetupHomePlace
        // branch.
        if (lastScreen == FirstSessionState.SetupHomePlace) {
            startAddressSubscription()
        } else {
            startLocationsSubscription()
            startChildStatusSubscription()
        }
        // All four subscriptions are recreated on every resume and disposed on pause.
        disposeOnPause(subscribeChildRemoval())
        disposeOnPause(subscribeChildrenSwitcher())
        disposeOnPause(subscribeChildState())
        disposeOnPause(subscribeChildRefresh())
    }

    override fun onCleared() {
        super.onCleared()
        scope.close()
    }

    fun onGreatParentYes() {
        analyticsTracker.trackWithAttributes(
            "pingo_screen_great_parent_clicked_yes",
            mapOf("type" to "regular"),
            true
        )
        navigator.setState(childId, FirstSessionState.Completed)
    }

    override fun onVisible(isFromFirstStage: Boolean) {
        view?.setHintVisible(false)
        analyticsTracker.trackWithParams(
            if (isFromFirstStage) "pingo_first_geo_popup_clicked_next" else "pingo_first_geo_achievement_shown",
            mapOf("design" to "new"),
            true,
            true
        )
        // Wow1 always advances to Wow2. Otherwise buyers, pending promo congratulations and
        // multi-child accounts go straight to gender and name. The rest go to V4 clouds, or the
        // older slider or benefits screens, unless V3 sends them to gender and name.
        if (navigator.getState(childId) != FirstSessionState.NewPlacementsMapZoomWow1) {
            if (billingInteractor.billingInformation.isAppBought ||
                promoCodeDeeplinkActivator.isCongratulationRequired() ||
                childrenUtils.getChildrenCount() > 1
            ) {
                checkGenderAndName()
                return
            }
            if (newPlacementsV4Experiment.isEnabled) {
                navigator.setState(childId, FirstSessionState.NewPlacementsV4Clouds)
            } else {
                if (newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked) {
                    checkGenderAndName()
                    return
                }
                if (newPlacementsExperiment.isEnabled) {
                    navigator.setState(childId, FirstSessionState.NewPlacementsSlider)
                } else {
                    navigator.setState(childId, FirstSessionState.NewPlacementsBenefits)
                }
            }
        } else {
            navigator.setState(childId, FirstSessionState.NewPlacementsMapZoomWow2)
        }
    }

    fun onOverlaySettingsClicked() {
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            currentView.openOverlaySettings()
        }
        sosAnalytics.trackOverlaySettingsClicked()
    }

    fun onOverlaySkipped() {
        view?.hideBottomSheet()
        sosAnalytics.trackOverlaySkipped()
        if (isXiaomiPermissionRequired()) {
            navigator.setState(childId, FirstSessionState.XiaomiPopupPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    fun onEmergencyContactsClick() {
        analyticsTracker.track("pingo_emergency_contacts_click", true, true)
        emergencyContactsStarter.open(
            if (emergencyContactsV4Experiment.isEnabled) ScreenType.ONBOARDING_V4 else ScreenType.ONBOARDING_V3,
            true
        ) {
            onEmergencyContactsClosed()
        }
    }

    fun onCameraMoved(zoom: Int, cameraPosition: CameraPosition2) {
        val localScreen = navigator.getState(childId)
        if (mapZoomPending) {
            mapZoomPending = false
            if (localScreen == FirstSessionState.SetupHomePlace) {
                view?.hideRouteLine()
            }
        }
        // Runs once per map-zoom start. The first camera move after the zoom shows the center
        // marker, or for Wow1 centers on the child.
        if (state.isMapZoomStarted) {
            state = state.copy(isMapZoomStarted = false)
            if (localScreen != FirstSessionState.NewPlacementsMapZoomWow1) {
                view?.showCenterMarker()
            } else {
                view?.showCenterOnChild()
            }
        }
    }

    fun onEmergencyContactsClosed() {
        analyticsTracker.track("pingo_emergency_contacts_close", true, true)
        showOverlayPermissionOrNext()
    }

    fun onMapLocationChanged(location: GeoPoint2) {
        // The address label is cleared at once and filled again when the debounced resolution
        // succeeds.
        view?.showAddress(null)
        mapLocationSubject.onNext(location)
    }

    companion object

    @Parcelize
    private data class State(val isMapZoomStarted: Boolean = false) : Parcelable
}
