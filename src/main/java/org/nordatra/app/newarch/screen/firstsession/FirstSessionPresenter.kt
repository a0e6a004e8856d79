/*
 * Runs a multi-step onboarding flow over a map for one child, where the current step lives in
 * firstSessionStore under childId. subscribeFirstSessionState is the hub: it observes that step
 * and, for each value, updates the view and starts or stops the location, child-status and
 * map-address subscriptions. User callbacks such as onGenderSelected or onHomeSaveClicked do their
 * work and then call setState, which feeds the next step back into the hub. overlayVisibleSubject
 * gates the hub and the location stream, so nothing runs until onViewReady. The long-lived
 * subscriptions are kept in nullable Disposable fields: onPause disposes them, and onResume or a
 * new step restarts them.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Parcelable
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.parcelize.Parcelize
import org.nordatra.app.newarch.domain.interactor.ChildInfoInteractor
import org.nordatra.app.newarch.domain.interactor.LocationParentPopupType
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.app.newarch.data.source.remote.model.ChildInfoResponse
import org.nordatra.strings.R
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.nordatra.billing.domain.BillingInteractor
import unnamed.AddressResolver
import unnamed.AvatarColor
import unnamed.BottomSheetArguments
import unnamed.BuildConfigProvider
import unnamed.CameraPosition2
import unnamed.ChildActionListener
import unnamed.ChildFirstSessionStore
import unnamed.ChildFirstSessionStore.FirstSessionState
import unnamed.ChildLocationModel
import unnamed.ChildLocations
import unnamed.ChildLocationsProvider
import unnamed.ChildMarkerFactory
import unnamed.ChildStateProvider
import unnamed.ChildStatusTextSource
import unnamed.CloseResult
import unnamed.DeviceBrandDetector
import unnamed.DismissSource
import unnamed.EMPTY
import unnamed.EmergencyContactsStarter
import unnamed.EmergencyContactsV4Experiment
import unnamed.FeatureSource.SafeZone as PlaceInfo
import unnamed.FeatureToggle
import unnamed.FirstGeoWowExperiment
import unnamed.GeoPoint2
import unnamed.LocationState
import unnamed.Logger
import unnamed.NewPlacementsChecker
import unnamed.NewPlacementsExperiment
import unnamed.NewPlacementsExperimentV3
import unnamed.ParentGeoAnalytics
import unnamed.ActivityGuard
import unnamed.PaywallTrigger
import unnamed.PlaceType
import unnamed.PromoCodeFromDeeplinkActivator
import unnamed.SafeZoneProvider
import unnamed.ScreenType
import unnamed.SoundAvailabilityInteractor
import unnamed.TrialPromoCodeDeeplinkActivator
import unnamed.WebViewPresentation
import unnamed.WebViewStarter
import unnamed.applyCompletableSchedulers
import unnamed.applyMaybeSchedulers
import unnamed.applyObservableSchedulers
import unnamed.toProgress
import unnamed.state

/**
 * Presenter for the first-session map screen. The steps usually run map zoom or paywall variants,
 * then gender, name, home place, emergency contacts, overlay permission, a brand-specific popup,
 * location permission and benefits or avatar, ending at Completed. Steps are skipped when their
 * data already exists or their permission is already granted.
 */
class FirstSessionPresenter(
    dependency: BasePresenterDependency,
    savedStateHandle: SavedStateHandle,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    private val sosAnalytics: SosAnalytics,
    private val parentLocationAnalytics: ParentGeoAnalytics,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val parentLocationInteractor: ParentLocationInteractor,
    private val newUiFeature: FeatureToggle,
    private val childStatusProvider: ChildStatusTextSource,
    private val addressResolver: AddressResolver,
    private val errorTextProvider: ApiErrorTextProvider,
    private val marketingAnalytics: MarketingAnalytics,
    private val paywallsStarter: PaywallsStarter,
    private val emergencyContactsStarter: EmergencyContactsStarter,
    private val newPlacementsExperiment: NewPlacementsExperiment,
    private val billingInteractor: BillingInteractor,
    private val newPlacementsExperimentV3: NewPlacementsExperimentV3,
    private val trialPromoCodeDeeplinkActivator: TrialPromoCodeDeeplinkActivator,
    private val webViewStarter: WebViewStarter,
    private val promoCodeDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    private val buildConfigProvider: BuildConfigProvider,
    private val firstGeoWowExperiment: FirstGeoWowExperiment,
    private val overlayExperiment: ActivityGuard,
    private val newPlacementsV4Experiment: NewPlacementsChecker,
    private val emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
) : BasePresenter<FirstSessionMapView>(dependency),
    FirstSessionView {

    // Holds the map-address subscription started by startAddressSubscription. Null means it is not
    // running, which is what the start helper checks before subscribing again.
    private var mapZoomDisposable: Disposable? = null
    // Holds the child-location subscription. Null means it can be started, so repeated start calls
    // from several steps create at most one subscription.
    private var locationDisposable: Disposable? = null
    // Holds the child-status subscription. It follows the same null-means-stopped rule as the
    // other two disposable fields.
    private var childDisposable: Disposable? = null

    // The last step the hub received. onResume uses it to decide whether to restart the address
    // subscription or the location and status ones.
    private var lastScreen: FirstSessionState? = null

    // The home place that onHomeSaveClicked will save. It is rebuilt from the child's position in
    // subscribeLocations, or from the map center in subscribeHomeLocation. It stays null until one
    // of them emits, and then saving does nothing.
    private var pendingHome: PlaceInfo? = null
    // The latest map center. It is compared by reference with each resolved address, so a slow
    // lookup for an older center does not overwrite pendingHome.
    private var lastMapLocation: GeoPoint2? = null

    // The latest marker model for the child. Steps use it to place the marker and center the
    // camera. It is cleared whenever subscribeLocations subscribes again.
    private var childLocation: ChildLocations? = null
    // Set by onMapMoveStarted and cleared by the next onCameraMoved, so the home-step route line
    // is hidden once per move gesture.
    private var mapZoomPending = false

    private val locationsSource: ChildLocationsProvider by inject()
    private val childrenRepository: ChildrenInteractor by inject()
    private val childStateSource: ChildStateProvider by inject()

    // The new placements' scan (their fourth version's statistics) is support/newplacements' NewPlacementsInteractorImpl,
    // not in the build yet: it is asked for only when that version is on.
    private val newPlacementsInteractor: ChildActionListener by inject()

    // A Koin scope unique to this presenter instance, keyed by its identity hash and qualified by
    // this class. The fields below are resolved from it, and onCleared closes it.
    private var scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(FirstSessionPresenter::class)
    )

    // Computed once, on first access. Null means no location-permission popup is needed, so
    // showLocationPermissionOrNext skips that step.
    private val permissionMode: LocationParentPopupType? by lazy { parentLocationInteractor.getPermissionPopupTypeToShow() }

    private val mapMarkers: ChildMarkerFactory = scope.get()
    // The child this whole flow works on. It comes from the scope and is never reassigned.
    private val childId: String = scope.get()
    private val firstSessionStore: ChildFirstSessionStore = scope.get()
    private val childInfoRepository: ChildInfoInteractor = scope.get()
    private val homeRepository: SafeZoneProvider = scope.get()
    private val deviceBrandDetector = DeviceBrandDetector(context)

    // Ensures the first-geo analytics event in subscribeChildStatus is sent at most once per
    // presenter.
    private var firstGeoPending = true

    // Starts as false. onViewReady pushes true and detach pushes false. Since the BehaviorSubject
    // replays its latest value, a subscription made after detach waits for the next onViewReady
    // before it starts.
    private val overlayVisibleSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)
    // Fed by onMapLocationChanged with the map center. It has no initial value, so the address
    // pipeline is idle until the map reports a position.
    private val mapLocationSubject: Subject<GeoPoint2> = BehaviorSubject.create()
    // Fed by subscribeChildState. Both combineLatest streams that use it emit nothing until at
    // least one child state has arrived.
    private val childStateSubject: BehaviorSubject<LocationState> = BehaviorSubject.create()

    // Kept in the SavedStateHandle so the flag survives recreation. isMapZoomStarted is set when a
    // map-zoom step starts and consumed by the next onCameraMoved.
    private var state: State by savedStateHandle.state(State())

    // Periodically refreshes the child, failures are ignored
    private fun subscribeChildRefresh(): Disposable {
        // Runs once per onResume. A failure, or no completion within 3 seconds, is turned into
        // normal completion by onErrorComplete, so the screen carries on with whatever state it
        // already has.
        return childStateSource.requestUpdate(childId)
            .applyCompletableSchedulers()
            .timeout(3L, TimeUnit.SECONDS)
            .onErrorComplete()
            .subscribe({}, { it.printStackTrace() })
    }

    // switchMap starts observing the store only after the gate turns true. takeUntil passes
    // Completed through and then completes the stream, and that completion calls
    // completeFirstSession. Because attach subscribes again each time, the hub lasts for exactly
    // one attach.
    private fun subscribeFirstSessionState(): Disposable {
        return overlayVisibleSubject
            .filter { it }
            .switchMap { firstSessionStore.observeState(childId) }
            .takeUntil { it == FirstSessionState.Completed }
            .applyObservableSchedulers()
            .subscribe(
                { screen: FirstSessionState? ->
                    lastScreen = screen
                    // Most branches follow the same pattern. They hide what earlier steps showed,
                    // show their own dialog, set the center pin and call the idempotent start
                    // helpers, so a step re-emitted after resume does not duplicate subscriptions.
                    when (screen) {
                        FirstSessionState.WelcomeDialog -> {
                            analytics.trackEmpty("pingo_first_geo_popup_shown", true)
                            view?.showWelcomeDialog()
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        FirstSessionState.SetupGender -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            analytics.trackEmpty("pingo_set_gender_popup_shown", true)
                            view?.showGenderDialog()
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        FirstSessionState.SetupName -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            analytics.trackEmpty("pingo_set_name_popup_shown", true)
                            // The name dialog receives the selected child's isBoy flag, which is
                            // read at the moment this step is emitted.
                            view?.showNameDialog(childrenUtils.getSelectedChild().isBoy)
                            view?.setCenterPinVisible(false)
                            startLocationsSubscription()
                            startChildStatusSubscription()
                        }

                        // The home step lets the user pick a place by moving the map. The child
                        // marker is placed without animation, and the center pin marks the
                        // candidate spot.
                        FirstSessionState.SetupHomePlace -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.hideBottomSheet()
                            analytics.trackEmpty("pingo_screen_set_home_popup_shown", true)
                            childLocation?.let { location ->
                                view?.showChildMarker(location, false)
                                view?.centerOnChild(location, false)
                            }
                            view?.setCenterPinVisible(true)
                            view?.hideRouteLine()
                            view?.showSetHomeDialog(childrenUtils.getSelectedChild())
                            // Child-location and status updates are stopped here. Otherwise
                            // subscribeLocations would keep recentering the map and overwriting
                            // pendingHome while the user picks a spot.
                            locationDisposable?.dispose()
                            locationDisposable = null
                            childDisposable?.dispose()
                            childDisposable = null
                            // From this point, map-center moves drive pendingHome and the
                            // displayed address.
                            startAddressSubscription()
                        }

                        // The home step is over by now, so the address subscription is disposed
                        // below, and the location and status streams are started again.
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
                            sosAnalytics.trackOverlayPermissionPopupShowed()
                            startLocationsSubscription()
                            startChildStatusSubscription()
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

                        // Nothing is shown when permissionMode is null.
                        // showLocationPermissionOrNext only enters this step when it is non-null.
                        FirstSessionState.LocationPermission -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            permissionMode?.let { mode ->
                                analytics.trackEmpty("pingo_screen_location_permission_popup_shown", true)
                                parentLocationAnalytics.trackPopupShown()
                                view?.showLocationPermissionDialog(mode)
                            }
                        }

                        FirstSessionState.EmergencyContacts -> {
                            view?.hideWelcomeDialog()
                            view?.hideMapZoom()
                            view?.hideNewPlacements()
                            view?.showChildInfo(childrenUtils.getSelectedChild())
                            analytics.trackEmpty("pingo_emergency_contacts_shown", true, true)
                            val child = childrenUtils.getSelectedChild()
                            // The dialog gets the child's name, both gender flags and the V4
                            // experiment flag. The same V4 flag later picks the screen type in
                            // onEmergencyContactsClick.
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
                            analytics.trackMap(
                                "pingo_screen_great_parent_shown",
                                mapOf("type" to "regular"),
                                true
                            )
                            view?.hideBottomSheet()
                            // The offer variant appears only when all three checks pass: the
                            // paywall flag is on, the app is not bought, and there is at most one
                            // child. For example, with two children the plain achievement is shown
                            // even when unbought.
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

                        // This is the last value the hub receives before takeUntil completes it.
                        // The guard is released only when overlay drawing is already permitted.
                        FirstSessionState.Completed -> {
                            if (Settings.canDrawOverlays(context)) {
                                overlayExperiment.release()
                            }
                        }

                        FirstSessionState.NewPlacementsMapZoom -> {
                            analytics.trackMap(
                                "pingo_first_geo_popup_shown",
                                mapOf("design" to "new"),
                                true,
                                true
                            )
                            // The flag set below is consumed by onCameraMoved, which then shows
                            // the center marker once the camera has moved.
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                state = state.copy(isMapZoomStarted = true)
                            }
                        }

                        FirstSessionState.NewPlacementsMapZoomWow1 -> {
                            analytics.trackMap(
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

                        // This step behaves like the other map-zoom steps but sends no analytics
                        // event.
                        FirstSessionState.NewPlacementsMapZoomWow2 -> {
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                state = state.copy(isMapZoomStarted = true)
                            }
                        }

                        FirstSessionState.NewPlacementsBenefits -> {
                            view?.showBenefits(childId)
                            viewModelScope.launch {
                                // The trial promo activation runs in viewModelScope, so it is
                                // cancelled when the presenter is cleared.
                                trialPromoCodeDeeplinkActivator.activate()
                            }
                        }

                        FirstSessionState.NewPlacementsSlider -> {
                            view?.showSlider(childId)
                            viewModelScope.launch {
                                trialPromoCodeDeeplinkActivator.activate()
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
                            // A null promoState gives null for both values, which takes the native
                            // paywall branch below.
                            val (url, offer) = trialPromoCodeDeeplinkActivator.promoState.value ?: (null to null)
                            // With a web URL the paywall opens as a bottom-sheet web view. When it
                            // closes, the current purchase state decides the next step through
                            // applyBoughtState.
                            if (!url.isNullOrEmpty()) {
                                val config = BottomSheetArguments(
                                    url,
                                    WebViewPresentation.BOTTOM_SHEET,
                                    "new_placements"
                                )
                                if (offer != null) {
                                    marketingAnalytics.track(MarketingEvent.PaywallShown(offer.promo))
                                }
                                // The close callback reads isAppBought at close time, not at open
                                // time.
                                webViewStarter.showWebView(context, config) {
                                    applyBoughtState(billingInteractor.billingInformation.isAppBought)
                                }
                            } else {
                                viewModelScope.launch {
                                    trialPromoCodeDeeplinkActivator.activate()
                                }
                                showNewPlacementsPaywall()
                            }
                        }

                        // Clouds are shown only once a child location is known. onCloudsFinished
                        // moves on to the V4 slider, and attach skips straight to the slider if
                        // this step is found again.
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
                                trialPromoCodeDeeplinkActivator.activate()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Scan -> {
                            view?.showV4Scan(childId)
                            startNewPlacementsScan()
                            viewModelScope.launch {
                                trialPromoCodeDeeplinkActivator.activate()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Statistics -> {
                            view?.showV4Statistics(childId)
                            // onCancel is called on the placement scan as this step is shown,
                            // which is the opposite of the scan-starting steps above.
                            newPlacementsInteractor.onCancel()
                            viewModelScope.launch {
                                trialPromoCodeDeeplinkActivator.activate()
                            }
                        }

                        FirstSessionState.NewPlacementsV4Benefits -> {
                            view?.showV4Benefits(childId)
                            viewModelScope.launch {
                                trialPromoCodeDeeplinkActivator.activate()
                            }
                        }

                        else -> Unit
                    }
                },
                { it.printStackTrace() },
                { view?.completeFirstSession(childId) }
            )
    }

    // throttleLatest passes at most one child state per second and keeps the newest one, so the
    // marker and status are not rebuilt on every update.
    private fun subscribeChildState(): Disposable {
        return childStateSource.observeChildState(childId)
            .throttleLatest(1L, TimeUnit.SECONDS)
            .applyObservableSchedulers()
            .subscribe { childState -> childStateSubject.onNext(childState) }
    }

    private fun subscribeChildStatus(): Disposable {
        // startWith makes the selected child available immediately, so combineLatest can emit as
        // soon as the first child state arrives instead of waiting for a change to the children
        // list.
        val selectedChild = childrenRepository.observe()
            .map { childrenUtils.getSelectedChild() }
            .startWith(childrenUtils.getSelectedChild())
        return Observable.combineLatest(selectedChild, childStateSubject) { child: Child, childState: LocationState ->
            child to childState
        }
            .applyObservableSchedulers()
            .subscribe { (child, childState) ->
                val screen = firstSessionStore.getState(childId)
                // The checks run in order. An Unknown state always shows its status text. Next,
                // the map-zoom and home steps hide the status. Otherwise the child card is shown.
                if (childState is LocationState.Unknown) {
                    view?.showChildStatus(childStatusProvider.getStatusText(childState))
                } else if (screen == FirstSessionState.NewPlacementsMapZoom ||
                    screen == FirstSessionState.NewPlacementsMapZoomWow1 ||
                    screen == FirstSessionState.NewPlacementsMapZoomWow2 ||
                    screen == FirstSessionState.SetupHomePlace
                ) {
                    view?.hideChildStatus()
                } else {
                    if (firstGeoPending) {
                        firstGeoPending = false
                        analytics.trackEmpty("pingo_screen_first_geo_shown", true)
                    }
                    view?.showChildInfo(child)
                }
            }
    }

    // The update runs as a progress stream. A true value shows the spinner, and false means the
    // update finished, so the sheet closes and the flow advances to SetupName. On failure an error
    // with a retry action re-runs this method with the same gender.
    private fun saveGender(gender: String) {
        val child = childrenUtils.getSelectedChild()
        val disposable = childrenRepository.updateChild(child, child.name, gender = gender)
            .toProgress()
            .applyObservableSchedulers()
            .subscribe(
                { isLoading: Boolean ->
                    if (isLoading) {
                        view?.setProgressVisible(true)
                    } else {
                        view?.setProgressVisible(false)
                        view?.hideBottomSheet()
                        firstSessionStore.setState(childId, FirstSessionState.SetupName)
                    }
                },
                {
                    view?.setProgressVisible(false)
                    view?.showError(null, null, { saveGender(gender) }, {})
                }
            )
        // The update is tied to the pause lifecycle, so leaving the screen before it finishes
        // cancels it, and the flow does not advance.
        disposable.disposeOnPause()
    }

    private fun subscribeParentLocation() {
        // Updates are started before subscribing, so the first fix can arrive through
        // observeParentLocation.
        parentLocationInteractor.startLocationUpdates()
        // Only one fix is wanted. The first reported location is sent to analytics and then stops
        // the updates; a presenter cleared before any fix stops them too.
        disposeOnCleared(parentLocationInteractor.observeParentLocation().take(1)
            .doOnDispose { parentLocationInteractor.stopLocationUpdates() }
            .subscribe { location: Location ->
            analytics.trackMap(
                "parent_location",
                mapOf(
                    "latitude" to location.latitude,
                    "longitude" to location.longitude,
                ),
                true,
                true
            )
            // doOnDispose does not run when take(1) completes normally, so the updates are stopped
            // explicitly after the single fix.
            parentLocationInteractor.stopLocationUpdates()
        })
    }

    // Called from onStart. It does nothing when no view is attached.
    private fun updateChildInfo() {
        val currentView = view ?: return
        val child = childrenUtils.getSelectedChild()
        var hasMissingPermission = false
        // The loop stops at the first permission not granted. For example, coarse granted but fine
        // denied gives hasMissingPermission = true. It is false only when both are granted.
        for (permission in listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                hasMissingPermission = true
                break
            }
        }
        currentView.showChild(child, hasMissingPermission)
    }

    // Creates the place first and then marks it as a safe zone by its new id. A failure of that
    // second call is only logged, so the flow still moves on to emergency contacts.
    private fun saveHome(place: PlaceInfo) {
        val disposable = rxSingle {
            val created = homeRepository.addFrequentlyVisitedPlace(
                childId,
                place.name,
                place.location,
                place.radius,
                place.address,
                null
            )
            // Catching here keeps the Single successful, so a failed safe-zone update does not
            // trigger the error dialog or a second place creation on retry.
            try {
                homeRepository.updateSafeZone(childId, created.id, true)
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
                    // The error dialog offers a retry with the same place. Its other action skips
                    // the home step and continues to emergency contacts.
                    view?.showError(null, null, { saveHome(place) }, { emergencyContactsShow() })
                }
            )
        // Unlike the other save methods, this one is disposed on detach rather than on pause.
        disposable.disposeOnDetach()
    }

    // Fetches the server's child info and copies its name and gender into the local child before
    // choosing a step. An empty or null gender leads to SetupGender, and any other value skips to
    // SetupName.
    private fun checkGenderAndName() {
        val disposable = childInfoRepository.getChildInfo(childId)
            .flatMap { response: ChildInfoResponse ->
                val child = childrenUtils.getChildByChildId(childId)!!
                childrenRepository.updateChild(child, response.result.name, gender = response.result.gender)
                    .toSingle { response }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response: ChildInfoResponse ->
                    val gender = response.result.gender
                    if (gender.isNullOrEmpty()) {
                        firstSessionStore.setState(childId, FirstSessionState.SetupGender)
                    } else {
                        analytics.trackEmpty("gender_already_set", true)
                        firstSessionStore.setState(childId, FirstSessionState.SetupName)
                    }
                },
                { e ->
                    Logger.tag("FirstSessionPresenter").error(e)
                    // Any failure, whether the fetch, the local update or a missing child, falls
                    // back to asking for the gender.
                    firstSessionStore.setState(childId, FirstSessionState.SetupGender)
                }
            )
        disposable.disposeOnPause()
    }

    // Keeps the child's current gender and replaces only the name. On success it checks whether a
    // home place already exists. On failure a retry dialog re-submits the same name.
    private fun saveName(name: String) {
        val child = childrenUtils.getSelectedChild()
        val disposable = childrenRepository.updateChild(child, name, gender = child.gender)
            .toProgress()
            .applyObservableSchedulers()
            .subscribe(
                { isLoading: Boolean ->
                    if (isLoading) {
                        view?.setProgressVisible(true)
                    } else {
                        analytics.trackEmpty("pingo_set_name_popup_clicked_next", true)
                        view?.setProgressVisible(false)
                        view?.hideBottomSheet()
                        checkSafeAreaExist()
                    }
                },
                {
                    analytics.trackEmpty("pingo_set_name_popup_clicked_next")
                    view?.setProgressVisible(false)
                    view?.showError(null, null, { saveName(name) }, {})
                }
            )
        disposable.disposeOnPause()
    }

    // Fetches the child's places. If any exist, the home step is skipped and the flow goes to
    // emergency contacts. An empty list or a failed fetch both lead to SetupHomePlace.
    private fun checkSafeAreaExist() {
        val disposable = rxSingle { homeRepository.fetchPlaces(childId, true) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { places: List<PlaceInfo> ->
                    if (places.isNotEmpty()) {
                        analytics.trackEmpty("home_already_set", true)
                        emergencyContactsShow()
                    } else {
                        firstSessionStore.setState(childId, FirstSessionState.SetupHomePlace)
                    }
                },
                { e ->
                    Logger.tag("FirstSessionPresenter").error(e)
                    firstSessionStore.setState(childId, FirstSessionState.SetupHomePlace)
                }
            )
        disposable.disposeOnPause()
    }

    // The end of the permission chain. An unbought app with V3 enabled or checked goes to the
    // benefits step, and every other case goes to the achievement avatar.
    private fun showBenefitsOrAvatar() {
        if (!billingInteractor.billingInformation.isAppBought &&
            (newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked)
        ) {
            firstSessionStore.setState(childId, FirstSessionState.NewPlacementsBenefits)
        } else {
            firstSessionStore.setState(childId, FirstSessionState.AchievementAvatar)
        }
    }

    // Part of the chain that runs after emergency contacts: overlay, then the brand popup, then
    // location permission, then benefits or avatar.
    private fun showLocationPermissionOrNext() {
        if (permissionMode != null) {
            firstSessionStore.setState(childId, FirstSessionState.LocationPermission)
        } else {
            showBenefitsOrAvatar()
        }
    }

    // The overlay step is skipped when drawing over other apps is already allowed.
    private fun showOverlayPermissionOrNext() {
        if (isOverlayPermissionRequired()) {
            firstSessionStore.setState(childId, FirstSessionState.OverlayPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    private fun emergencyContactsShow() {
        firstSessionStore.setState(childId, FirstSessionState.EmergencyContacts)
    }

    private fun openLocationSettings() {
        parentLocationAnalytics.trackSourcesShown()
        view?.openLocationSettings()
    }

    // A dismissal from the system source finishes the screen. Every other close, including a user
    // dismissal, hides the loading and applies the result's success flag through applyBoughtState.
    private fun showNewPlacementsPaywall() {
        paywallsStarter.open(
            PaywallTrigger.Version4Flag(newPlacementsV4Experiment.isNewPlacementEnabled()),
            "parent_activity"
        ) { result: CloseResult ->
            if (result is CloseResult.ReasonResult && result.dismissSource == DismissSource.SYSTEM) {
                view?.finish()
            } else {
                view?.hidePaywallLoading()
                applyBoughtState(result.isSuccessful)
            }
        }
    }

    // Builds a HOME place at the given point with radius 80 and the screen's default name. The
    // address may be empty until a lookup fills it in.
    private fun buildPlace(mapLocation: GeoPoint2, address: String): PlaceInfo {
        val latitude = mapLocation.latitude
        val longitude = mapLocation.longitude
        val name = context.getString(R.string.set_child_add_location_name)
        val type = PlaceType.HOME
        return PlaceInfo(-1L, name, 80, type, type, latitude, longitude, address, false)
    }

    private fun startNewPlacementsScan() {
        // The scan starts only when the V4 experiment is on and there is exactly one child. With
        // zero or several children, the scan-starting steps do nothing here.
        if (newPlacementsV4Experiment.isNewPlacementEnabled() && childrenUtils.getChildrenCount() == 1) {
            newPlacementsInteractor.onChildSelected(childId)
        }
    }

    // distinctUntilChanged keeps repeated children-list emissions for the same selected child from
    // recomputing visibility.
    private fun subscribeChildrenSwitcher(): Disposable {
        val disposable = childrenRepository.observe()
            .map { childrenUtils.getSelectedChild() }
            .startWith(childrenUtils.getSelectedChild())
            .distinctUntilChanged()
            .applyObservableSchedulers()
            .subscribe {
                // A step that is not set counts as Completed, so the switcher follows only the
                // child count when the flow never started for this child.
                val screen = firstSessionStore.getState(childId) ?: FirstSessionState.Completed
                val isCompleted = screen == FirstSessionState.Completed
                // The switcher shows only after the flow has finished and there is more than one
                // child. For example, 2 children with a pending step keep it hidden.
                view?.setChildSwitcherVisible(childrenUtils.getChildrenCount() > 1 && isCompleted)
            }
        return disposable.disposeOnPause()
    }

    // Decides the next step after a paywall closes. With V3 enabled, not bought goes to the avatar
    // and bought goes to Completed. With V3 only checked, it always goes to Completed. Otherwise
    // the data steps restart through checkGenderAndName.
    private fun applyBoughtState(isBought: Boolean) {
        if (newPlacementsExperimentV3.isEnabled) {
            if (!isBought) {
                firstSessionStore.setState(childId, FirstSessionState.AchievementAvatar)
            } else {
                firstSessionStore.setState(childId, FirstSessionState.Completed)
            }
        } else if (newPlacementsExperimentV3.isChecked) {
            firstSessionStore.setState(childId, FirstSessionState.Completed)
        } else {
            checkGenderAndName()
        }
    }

    // Moves the camera once to the child's last stored position. The error and empty cases also
    // move it, with a null location. The second argument is false during the MapZoom and Wow1
    // steps.
    private fun subscribeLastLocation(): Disposable {
        val disposable = locationsSource.get(childId)
            .applyMaybeSchedulers()
            .subscribe(
                { geo: ChildLocationModel.Geo? ->
                    val mapLocation = if (geo != null) {
                        GeoPoint2(geo.lastLatitude, geo.lastLongitude)
                    } else {
                        null
                    }
                    val screen = firstSessionStore.getState(childId)
                    view?.moveCamera(
                        mapLocation,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                },
                { e ->
                    e.printStackTrace()
                    val screen = firstSessionStore.getState(childId)
                    view?.moveCamera(
                        null,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                },
                {
                    val screen = firstSessionStore.getState(childId)
                    view?.moveCamera(
                        null,
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1
                    )
                }
            )
        return disposable.disposeOnDetach()
    }

    // Closes the screen when the child is no longer in the list
    private fun subscribeChildRemoval(): Disposable {
        // Forces a refresh when it subscribes and takes only the first list. If childId is no
        // longer among the repository's children, the screen navigates back. This runs once per
        // resume, not periodically.
        return childrenRepository.observeWithPeriodicalUpdate(15000L)
            .doOnSubscribe { childrenRepository.forceUpdate() }
            .firstElement()
            .applyMaybeSchedulers()
            .subscribe(
                { _: List<Child> ->
                    val child = childrenRepository.getChildren().firstOrNull { it.childId == childId }
                    if (child == null) {
                        activityNavigator()?.goBack()
                    }
                },
                { it.printStackTrace() }
            )
    }

    private fun isOverlayPermissionRequired(): Boolean {
        // The application context is used for the check. The flow treats the permission as
        // required exactly when drawing over other apps is not yet allowed.
        return !Settings.canDrawOverlays(context.applicationContext)
    }

    private fun isXiaomiPermissionRequired(): Boolean {
        return deviceBrandDetector.isMiui
    }

    // Emits only after three things have happened: the gate has been true, a Geo location has
    // arrived, and a child state has arrived. From then on, any of the three triggers a rebuilt
    // marker.
    private fun subscribeLocations(): Disposable {
        val overlayVisible = overlayVisibleSubject.filter { it }
        // ofType keeps only Geo locations, so other location model types never move the marker.
        val childLocations = locationsSource.observeLocation(childId)
            .ofType(ChildLocationModel.Geo::class.java)
        return Observable.combineLatest(
            overlayVisible,
            childLocations,
            childStateSubject
        ) { _: Boolean, childLocationsGeo: ChildLocationModel.Geo, childState: LocationState ->
            Optional.of(mapMarkers.buildMarkerModel(null, childLocationsGeo, childState, true, AvatarColor.BLUE))
        }
            .doOnSubscribe {
                // Resetting on each subscribe means a restarted stream never draws with a marker
                // or location left over from before the pause.
                childLocation = null
                mapMarkers.reset()
            }
            .applyObservableSchedulers()
            .subscribe { optional: Optional<ChildLocations> ->
                Logger.tag("FirstSessionPresenter").debug("Location")
                val location = optional.orElse(null)
                if (location != null) {
                    childLocation = location
                    val screen = firstSessionStore.getState(childId)
                    // The map centers on the child only for actual locations and outside MapZoom
                    // and Wow1, where the zoom animation controls the camera.
                    if (location.isActual &&
                        screen != FirstSessionState.NewPlacementsMapZoom &&
                        screen != FirstSessionState.NewPlacementsMapZoomWow1
                    ) {
                        view?.centerOnChild(location, false)
                    }
                    if (location.avatar != null) {
                        var animate = false
                        // The marker is placed without animation in the home step and the Wow1 and
                        // Wow2 steps, and with animation everywhere else.
                        if (screen != FirstSessionState.SetupHomePlace &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow1 &&
                            screen != FirstSessionState.NewPlacementsMapZoomWow2
                        ) {
                            animate = true
                        }
                        view?.showChildMarker(location, animate)
                    }
                    // Outside the home step this keeps the candidate home at the child's position
                    // with an empty address. During the home step this stream is stopped, so
                    // subscribeHomeLocation owns pendingHome.
                    pendingHome = buildPlace(location.location, String.EMPTY)
                }
            }
    }

    private fun startLocationsSubscription() {
        // Each start helper subscribes only when its field is null. onPause or a step branch must
        // clear the field before a new subscription can be made.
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

    // Every map-center move updates pendingHome at once with an empty address. The address is
    // looked up only after 1 second without moves. For example, moves to A and then to B within
    // that second resolve only B.
    private fun subscribeHomeLocation(): Disposable {
        return mapLocationSubject
            .doOnNext { mapLocation ->
                lastMapLocation = mapLocation
                pendingHome = buildPlace(mapLocation, String.EMPTY)
            }
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .flatMapSingle { mapLocation ->
                rxSingle { addressResolver.resolveAddress(mapLocation).address }
                    .map { RepositoryResult(it) }
                    .onErrorReturnItem(RepositoryResult<String>(errorText = errorTextProvider.getErrorText()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { result ->
                        if (mapLocation === lastMapLocation) {
                            pendingHome = buildPlace(mapLocation, result.data ?: String.EMPTY)
                        }
                    }
            }
            .applyObservableSchedulers()
            .subscribe(
                { result: RepositoryResult<String> ->
                    if (result.success && result.data != null) {
                        view?.showAddress(result.data)
                    }
                },
                { it.printStackTrace() }
            )
    }

    // The click is tracked even without a view. With a view, SETTINGS opens the settings, both
    // permission modes request the runtime permission, and a null mode only closes the sheet.
    fun onLocationPermissionAllowClicked() {
        parentLocationAnalytics.trackPopupAllowClicked()
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            when (permissionMode) {
                LocationParentPopupType.SETTINGS -> openLocationSettings()
                LocationParentPopupType.PERMISSION,
                LocationParentPopupType.PERMISSION_AND_SETTINGS -> currentView.requestLocationPermission()
                else -> Unit
            }
        }
    }

    fun onLocationPermissionSkipClicked() {
        parentLocationAnalytics.trackPopupClosed()
        view?.hideBottomSheet()
        showBenefitsOrAvatar()
    }

    // This flag is consumed in onCameraMoved, which hides the route line once in the home step.
    fun onMapMoveStarted() {
        if (!mapZoomPending) {
            mapZoomPending = true
        }
    }

    // Opens the gate that the hub and the location stream are waiting on.
    fun onViewReady() {
        overlayVisibleSubject.onNext(true)
    }

    fun onCloudsFinished() {
        firstSessionStore.setState(childId, FirstSessionState.NewPlacementsV4Slider)
    }

    // Debug builds go straight to the data steps, while other builds go through the map-zoom
    // decision tree.
    fun onStartRequested() {
        if (buildConfigProvider.isDebug) {
            checkGenderAndName()
        } else {
            onNewPlacementsMapZoomClick()
        }
    }

    // A granted result starts a one-shot parent-location fix. In PERMISSION_AND_SETTINGS mode the
    // flow then opens location settings instead of advancing, and every other mode moves on to
    // benefits or avatar.
    fun onLocationPermissionResult(isGranted: Boolean) {
        parentLocationAnalytics.trackPermissionResult(isGranted)
        if (isGranted) {
            subscribeParentLocation()
        }
        if (permissionMode == LocationParentPopupType.PERMISSION_AND_SETTINGS) {
            openLocationSettings()
        } else {
            showBenefitsOrAvatar()
        }
    }

    fun onBackgroundPermissionResult(isGranted: Boolean) {
        parentLocationAnalytics.trackSourcesResult(isGranted)
        showBenefitsOrAvatar()
    }

    // The flow moves on whether or not the permission was granted. Brand-specific devices see
    // their popup first.
    fun onOverlayPermissionResult(isPermissionGranted: Boolean) {
        view?.hideBottomSheet()
        sosAnalytics.trackOverlayPermissionResult(isPermissionGranted)
        if (isXiaomiPermissionRequired()) {
            firstSessionStore.setState(childId, FirstSessionState.XiaomiPopupPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    fun onOverlayDenied() {
        view?.hideBottomSheet()
        showLocationPermissionOrNext()
    }

    // Any value other than "male" is tracked as the girl choice, but the gender is saved exactly
    // as given.
    fun onGenderSelected(gender: String) {
        if (gender == "male") {
            analytics.trackEmpty("pingo_set_gender_popup_clicked_boy", true)
        } else {
            analytics.trackEmpty("pingo_set_gender_popup_clicked_girl", true)
        }
        saveGender(gender)
    }

    // The analytics events are sent even when pendingHome is still null. In that case nothing is
    // saved and the dialog stays open.
    fun onHomeSaveClicked() {
        analytics.trackEmpty("pingo_screen_set_home_popup_clicked_save", true)
        marketingAnalytics.track(MarketingEvent.HomeSaved)
        val home = pendingHome
        if (home != null) {
            saveHome(home)
        }
    }

    // Closing the dialog skips saving a home and goes straight to emergency contacts.
    fun onHomeDialogClosed() {
        analytics.trackEmpty("pingo_screen_set_home_popup_closed", true)
        view?.hideBottomSheet()
        emergencyContactsShow()
    }

    // An empty name is ignored and the dialog stays open. Only a non-empty name is saved.
    fun onNameEntered(name: String) {
        if (name.isNotEmpty()) {
            saveName(name)
        }
    }

    // Closing the name dialog skips saving and goes on to the home-place check.
    fun onNameDialogClosed() {
        analytics.trackEmpty("pingo_set_name_popup_closed", true)
        view?.hideBottomSheet()
        checkSafeAreaExist()
    }

    fun onGeoNextClicked() {
        analytics.trackEmpty("pingo_first_geo_popup_clicked_next", true)
        view?.hideBottomSheet()
        checkGenderAndName()
    }

    fun onMapClosed() {
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            currentView.finish()
        }
    }

    fun onPermissionRetry() {
        showLocationPermissionOrNext()
    }

    // Refreshes billing, adjusts the starting step, configures the view, and then subscribes to
    // the last location and the step hub for the lifetime of this attach.
    override fun attach(view: FirstSessionMapView) {
        super.attach(view)
        billingInteractor.refreshBilling()
        val screen = firstSessionStore.getState(childId)
        val isNewPlacementsV3 = newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked
        // The map-zoom intro replaces a missing or welcome step only with at most one child and at
        // least one reason to show offers. For example, a bought app with V3 off and no promo
        // keeps the welcome dialog.
        if ((screen == null || screen == FirstSessionState.WelcomeDialog) &&
            (
                isNewPlacementsV3 ||
                    !billingInteractor.billingInformation.isAppBought ||
                    promoCodeDeeplinkActivator.isCongratulationRequiredValue()
                ) &&
            childrenUtils.getChildrenCount() <= 1
        ) {
            if (firstGeoWowExperiment.isEnabled) {
                firstSessionStore.setState(childId, FirstSessionState.NewPlacementsMapZoomWow1)
            } else {
                firstSessionStore.setState(childId, FirstSessionState.NewPlacementsMapZoom)
            }
        }
        // A clouds step found on attach is skipped to the slider, so the clouds animation is not
        // replayed after re-attaching.
        if (firstSessionStore.getState(childId) == FirstSessionState.NewPlacementsV4Clouds) {
            firstSessionStore.setState(childId, FirstSessionState.NewPlacementsV4Slider)
        }
        view.setSoundEnabled(soundAvailabilityInteractor.isSoundSupported())
        view.setNewUi(newUiFeature.isEnabled())
        subscribeLastLocation().disposeOnDetach()
        // The screen-state subscription lasts until the view is detached and is made again on
        // attach. overlayVisibleSubject gates when it starts observing.
        subscribeFirstSessionState().disposeOnDetach()
    }

    override fun detach() {
        super.detach()
        // The gate is closed so that the hub, subscribed again on the next attach, waits for
        // onViewReady.
        overlayVisibleSubject.onNext(false)
    }

    override fun onStart() {
        super.onStart()
        updateChildInfo()
    }

    // Stops the three lazily started subscriptions and clears their fields, so onResume or the
    // next step can start them again.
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
        // The home step resumes only the address subscription. Every other step resumes the
        // location and status streams, which the home step keeps stopped.
        if (lastScreen == FirstSessionState.SetupHomePlace) {
            startAddressSubscription()
        } else {
            startLocationsSubscription()
            startChildStatusSubscription()
        }
        // These four subscriptions are made fresh on each resume and ended on pause.
        subscribeChildRemoval().disposeOnPause()
        subscribeChildrenSwitcher().disposeOnPause()
        subscribeChildState().disposeOnPause()
        subscribeChildRefresh().disposeOnPause()
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the scope opened when the presenter was created, releasing the objects resolved
        // from it.
        scope.close()
    }

    fun onGreatParentYes() {
        analytics.trackMap(
            "pingo_screen_great_parent_clicked_yes",
            mapOf("type" to "regular"),
            true
        )
        firstSessionStore.setState(childId, FirstSessionState.Completed)
    }

    // From Wow1 the flow always goes to Wow2. Otherwise a bought app, a required promo
    // congratulation or several children go to the data steps. V4 goes to clouds. V3, whether
    // enabled or checked, goes to the data steps. Otherwise the flow shows the slider or benefits
    // depending on the first experiment.
    override fun onNewPlacementsMapZoomClick(isFromFirstStage: Boolean) {
        view?.setHintVisible(false)
        analytics.trackMap(
            if (isFromFirstStage) "pingo_first_geo_popup_clicked_next" else "pingo_first_geo_achievement_shown",
            mapOf("design" to "new"),
            true,
            true
        )
        if (firstSessionStore.getState(childId) != FirstSessionState.NewPlacementsMapZoomWow1) {
            if (billingInteractor.billingInformation.isAppBought ||
                promoCodeDeeplinkActivator.isCongratulationRequiredValue() ||
                childrenUtils.getChildrenCount() > 1
            ) {
                checkGenderAndName()
                return
            }
            if (newPlacementsV4Experiment.isNewPlacementEnabled()) {
                firstSessionStore.setState(childId, FirstSessionState.NewPlacementsV4Clouds)
            } else {
                if (newPlacementsExperimentV3.isEnabled || newPlacementsExperimentV3.isChecked) {
                    checkGenderAndName()
                    return
                }
                if (newPlacementsExperiment.isEnabled) {
                    firstSessionStore.setState(childId, FirstSessionState.NewPlacementsSlider)
                } else {
                    firstSessionStore.setState(childId, FirstSessionState.NewPlacementsBenefits)
                }
            }
        } else {
            firstSessionStore.setState(childId, FirstSessionState.NewPlacementsMapZoomWow2)
        }
    }

    fun onOverlaySettingsClicked() {
        val currentView = view
        if (currentView != null) {
            currentView.hideBottomSheet()
            currentView.openOverlaySettings()
        }
        sosAnalytics.trackOverlayPermissionAllowClicked()
    }

    fun onOverlaySkipped() {
        view?.hideBottomSheet()
        sosAnalytics.trackOverlayPermissionPopupClosed()
        if (isXiaomiPermissionRequired()) {
            firstSessionStore.setState(childId, FirstSessionState.XiaomiPopupPermission)
        } else {
            showLocationPermissionOrNext()
        }
    }

    fun onEmergencyContactsClick() {
        analytics.trackEmpty("pingo_emergency_contacts_click", true, true)
        // The V4 experiment picks the screen type. Closing that screen continues the flow through
        // onEmergencyContactsClosed.
        emergencyContactsStarter.start(
            if (emergencyContactsV4Experiment.isEnabled) ScreenType.ONBOARDING_V4 else ScreenType.ONBOARDING_V3,
            true,
            null,
            false
        ) {
            onEmergencyContactsClosed()
        }
    }

    // Each flag is consumed once. A pending move hides the route line in the home step. A started
    // map zoom shows the center marker, or in Wow1 centers on the child instead.
    fun onCameraMoved(zoom: Int, cameraPosition: CameraPosition2) {
        val localScreen = firstSessionStore.getState(childId)
        if (mapZoomPending) {
            mapZoomPending = false
            if (localScreen == FirstSessionState.SetupHomePlace) {
                view?.hideRouteLine()
            }
        }
        if (state.isMapZoomStarted) {
            // The flag is cleared in saved state first, so a recreated presenter does not repeat
            // this marker action.
            state = state.copy(isMapZoomStarted = false)
            if (localScreen != FirstSessionState.NewPlacementsMapZoomWow1) {
                view?.showCenterMarker()
            } else {
                view?.showCenterOnChild()
            }
        }
    }

    // Leads into the permission chain, starting with the overlay check.
    fun onEmergencyContactsClosed() {
        analytics.trackEmpty("pingo_emergency_contacts_close", true, true)
        showOverlayPermissionOrNext()
    }

    // The shown address is cleared right away, and the new center is passed to the debounced
    // lookup in subscribeHomeLocation.
    fun onMapLocationChanged(location: GeoPoint2) {
        view?.showAddress(null)
        mapLocationSubject.onNext(location)
    }

    companion object

    // The parcelable state kept in the SavedStateHandle. The default false means no map zoom is
    // waiting for a camera move.
    @Parcelize
    private data class State(val isMapZoomStarted: Boolean = false) : Parcelable
}
