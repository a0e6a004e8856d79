/*
 * Shows a child's live SOS location on a map, under a title and subtitle, with one button. The
 * child id comes from the fragment arguments and is passed to the view model when it is created.
 * Three view model flows are collected only while the view is started: text fills the title block,
 * state first sets up the map and then draws the pin, and location events move the camera. Because
 * setup reports back to the view model only once the map is ready, it should arrive before any pin
 * is drawn.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.sos.presentation.withLive.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.nordatra.parent.sos.R
import org.nordatra.parent.sos.databinding.FragmentSosWithLiveMapBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.ArgumentDelegate
import unnamed.CameraPosition2
import unnamed.ChildLocations as PinState
import unnamed.ChildMarkersFeature as RouteAnimationRenderer
import unnamed.GeoPoint2
import unnamed.PingoMapObject
import unnamed.collectWhenStarted
import unnamed.setDebouncedClickListener
import unnamed.viewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KProperty

class SosWithLiveMapFragment : Fragment(R.layout.fragment_sos_with_live_map) {

    /**
     * A value of another type throws at once. A missing argument passes the check but then fails
     * the non-null cast, so the fragment has to be built through newInstance.
     */
    private val childId: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_CHILD_ID)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_CHILD_ID has different class type")
        }
        value as String
    }

    /**
     * Created on first access with no locking, from the main thread in onViewCreated. The child id
     * is read only when the view model is actually built.
     */
    private val viewModel: SosWithLiveMapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SosWithLiveMapViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf(childId) },
        )
    }
    private val binding by viewBinding(FragmentSosWithLiveMapBinding::bind)
    /**
     * Taken from the same scope as the view model, and handed only to the marker renderer during
     * map setup.
     */
    private val locationProvider: ResourcesProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ResourcesProvider::class, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every binding access is null-safe, so emissions that arrive while there is no view are
        // ignored.
        viewModel.text.collectWhenStarted(viewLifecycleOwner) { (title, description) ->
            binding?.textCombo?.setTitle(title)
            binding?.textCombo?.setSubtitle(description)
        }
        // Empty does nothing, so the map stays uninitialised until an Init state arrives.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            when (state) {
                is MapState.Init -> setupMap(state.location)
                is MapState.Display -> renderPin(state.pinState)
                MapState.Empty -> Unit
            }
        }
        viewModel.locationEvents.collectWhenStarted(viewLifecycleOwner) { location ->
            centerMapOn(location)
        }
        // The debounced listener stops rapid repeat taps from calling the view model more than
        // once.
        binding?.button?.setDebouncedClickListener {
            viewModel.onMapClicked()
        }
    }

    private fun centerMapOn(location: GeoPoint2) {
        // Both moves use zoom 16. If there is no camera position, or either point cannot be
        // converted, the first move is the only one.
        binding?.mapContainer?.let { mapContainer ->
            mapContainer.moveCamera(location.latitude, location.longitude, 16f)
            // Move again to the geo point found under the screen position of the current camera target
            mapContainer.cameraPosition?.let { currentPosition ->
                mapContainer.toScreenPoint(currentPosition.target)
                    ?.let {
                        val visualCenter = mapContainer.fromScreenPoint(
                            it.x,
                            it.y,
                        )
                        if (visualCenter != null) {
                            mapContainer.moveCamera(
                                visualCenter.latitude,
                                visualCenter.longitude,
                                16f,
                            )
                        }
                    }
            }
        }
    }

    private fun setupMap(startLocation: GeoPoint2?) {
        // Gives the map the fragment's lifecycle, not the view's, and one marker adapter. A null
        // start location leaves the camera position unset.
        binding?.mapContainer?.run {
            initialize(
                lifecycle = this@SosWithLiveMapFragment.lifecycle,
                mapObjectsAdapters = listOf(
                    RouteAnimationRenderer(locationProvider),
                ),
                cameraPosition = startLocation?.let { CameraPosition2(it, 16f) },
                onMapReady = {
                    it.setZoomControlsEnabled(false)
                    it.setScalebarEnabled(false)
                    it.setCompassEnabled(false)
                    viewModel.onMapReady()
                },
            )
        }
    }

    private fun renderPin(pinState: PinState) {
        // Every pin uses the same id. Accuracy and time come from the last location, while the
        // position comes from pinState.location.
        val mapObject = PingoMapObject(
            id = "map_sos_pin",
            location = pinState.location,
            locationHistory = pinState.locationHistory,
            avatarColor = pinState.avatarColor,
            avatar = pinState.avatar,
            statusColor = pinState.statusColor,
            statusIcon = pinState.statusIcon,
            badgeColor = pinState.badgeColor,
            badgeIcon = pinState.badgeIcon,
            batteryColor = pinState.batteryColor,
            batteryIcon = pinState.batteryIcon,
            accuracy = pinState.lastLocation.accuracy,
            time = pinState.lastLocation.time,
            isOnline = pinState.isOnline,
            emptyList(),
            // The SOS pin shows no secondary (speed) icon.
            0,
            null,
        )
        binding?.mapContainer?.addMapObject(mapObject = mapObject)
    }

    companion object Factory {
        private const val ARG_CHILD_ID = "CHILD_ID"

        /**
         * Stores the child id under the key that the argument delegate reads back.
         */
        fun newInstance(childId: String): SosWithLiveMapFragment {
            return SosWithLiveMapFragment()
                .also { it.arguments = Bundle().apply { putString(ARG_CHILD_ID, childId) } }
        }
    }
}
