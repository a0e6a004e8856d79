/*
 * Backs an SOS screen that shows a parent a live map of one child. On construction it records a
 * screen-shown analytics event and starts loading the child's last known point, which moves the
 * map state from Empty to Init. Once the view calls onMapReady, it combines live geo updates,
 * throttled child state and the child's photo into pin models that become Display states. Camera
 * moves go out separately through locationEvents. The text flow supplies the gender-specific title
 * and description, and onMapClicked hands off to the router.
 */
package org.nordatra.sos.presentation.withLive.map

import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.parent.sos.R
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader
import org.nordatra.app.newarch.utils.Optional
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.separation.sos.presentation.SosRouter
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.AvatarColor
import unnamed.BaseViewModel
import unnamed.ChildLocationModel.Geo as ChildLocationUpdate
import unnamed.ChildLocationsProvider
import unnamed.ChildMarkerFactory as ChildPinStateProvider
import unnamed.ChildStateProvider as ChildStateInteractorContract
import unnamed.GeoPoint
import unnamed.LocalizationSettings
import unnamed.getDisplayName

class SosWithLiveMapViewModel(
    private val childId: String,
    childrenInteractor: ChildrenInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val childStateProvider: ChildStateInteractorContract,
    private val localizationSettings: LocalizationSettings,
    private val childPinStateProvider: ChildPinStateProvider,
    private val childPinPhotoLoader: ChildPinPhotoLoader,
    private val resourcesProvider: ResourcesProvider,
    private val sosRouter: SosRouter,
    private val analytics: SosAnalytics
) : BaseViewModel() {

    /**
     * Looked up once at construction and may be null; the text flow, analytics calls and photo
     * loading each handle the null case.
     */
    private val child = childrenInteractor.getChildById(childId)

    /**
     * A cold flow, so each collector reruns the branch. It emits one title/description pair, or
     * completes without emitting when the child is unknown. Only the girl and boy titles include
     * the display name.
     */
    val text: Flow<Pair<String, String>> = flow {
        val titleRes: String
        val descriptionRes: Int
        when {
            child == null -> return@flow
            child.isGirl() -> {
                titleRes = resourcesProvider.getString(
                    R.string.sos_parent_title_female,
                    child.getDisplayName(resourcesProvider)
                )
                descriptionRes = R.string.sos_parent_description_female
            }
            child.isBoy() -> {
                titleRes = resourcesProvider.getString(
                    R.string.sos_parent_title_male,
                    child.getDisplayName(resourcesProvider)
                )
                descriptionRes = R.string.sos_parent_description_male
            }
            else -> {
                titleRes = resourcesProvider.getString(R.string.sos_parent_title_no_gender)
                descriptionRes = R.string.sos_parent_description_no_gender
            }
        }
        val description = resourcesProvider.getString(descriptionRes)
        emit(titleRes to description)
    }

    /**
     * Starts as Empty, becomes Init when the last known point arrives, and becomes Display for
     * each pin built after onMapReady.
     */
    private val mutableState = MutableStateFlow<MapState>(MapState.Empty)
    val state: StateFlow<MapState> = mutableState.asStateFlow()

    /**
     * Has no replay or buffer, so a camera point emitted while nothing collects is lost. A late
     * collector never sees earlier moves.
     */
    private val mutableLocation = MutableSharedFlow<GeoPoint>()
    val locationEvents: SharedFlow<GeoPoint> = mutableLocation.asSharedFlow()

    init {
        analytics.trackSosScreenShownToParent(childId, child?.deviceUid ?: "")
        initPinPositionOnMap()
    }

    private fun initPinPositionOnMap() {
        // A one-shot lookup of the stored location. A null result leaves the state as it is, so
        // the map stays Empty.
        childLocationsProvider.get(childId)
            .toObservable()
            .asFlow()
            .flowOn(Dispatchers.IO)
            .catch { error ->
                error.printStackTrace()
                // Fall back to the empty map when the last location can't be loaded
                mutableState.emit(MapState.Empty)
            }
            .onEach { childLocation ->
                if (childLocation != null) {
                    // Only the coordinates of lastPoint are kept for the initial map position.
                    val location = childLocation.lastPoint.run { GeoPoint(latitude, longitude) }
                    mutableState.emit(MapState.Init(location))
                }
            }
            .launchIn(viewModelScope)
    }

    fun onMapClicked() {
        analytics.sendButtonClickAnalyticsEvent("map", child?.deviceUid ?: "", childId)
        sosRouter.onShowOnMap(childId)
    }

    /**
     * combineLatest builds nothing until each of the three sources has emitted at least once, then
     * rebuilds on every later emission. Only Geo location updates pass the filter. State changes
     * are limited to the latest one per second, so five changes within a second give at most two
     * rebuilds. With no child, a single empty Optional stands in for the photo. Each call starts
     * another collection in viewModelScope.
     */
    fun onMapReady() {
        Observable.combineLatest(
            childLocationsProvider
                .observeLocation(childId)
                .filter { it is ChildLocationUpdate }
                .map { it as ChildLocationUpdate },
            childStateProvider.observeChildState(childId).throttleLatest(1, TimeUnit.SECONDS),
            (child?.let(childPinPhotoLoader::loadPhotoBitmap) ?: Single.just(Optional(null))).toObservable(),
        ) { childLocationsGeo, childState, optional ->
            // The built pin factory's form: no first-session look, and the SOS pin in the map's SOS red.
            childPinStateProvider.buildMarkerModel(
                optional.orNull(),
                childLocationsGeo,
                childState,
                false,
                AvatarColor.SATURATE_R_500
            )
        }
            .asFlow()
            // Drop the previously built pin before a new subscription starts
            .onStart { childPinStateProvider.reset() }
            .flowOn(Dispatchers.IO)
            .onEach { pinState ->
                if (pinState.needsCameraUpdate) {
                    // The camera is told to move only when the pin model asks for it. The pin
                    // itself is redrawn on every build.
                    mutableLocation.emit(pinState.location)
                }
                // The built pin model has no hidden state: every pin built is displayed.
                mutableState.emit(MapState.Display(pinState))
            }
            .launchIn(viewModelScope)
    }

}
