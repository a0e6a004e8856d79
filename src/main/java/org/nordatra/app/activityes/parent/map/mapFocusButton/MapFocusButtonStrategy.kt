package org.nordatra.app.activityes.parent.map.mapFocusButton

import org.nordatra.app.activityes.parent.map.ChildLocations
import org.nordatra.app.activityes.parent.map.MapMainContract
import org.nordatra.maps.common.model.CameraPos

/**
 * This interface allows to manipulate focus map button and related map logic.
 * It uses MapMainContract.View to update the map and the button
 */
interface MapFocusButtonStrategy {

    /**
     * Called first when we want to manipulate a view (e.g. update icon)
     */
    fun onAttach(view: MapMainContract.View)

    /**
     * Tells when our fragment is resumed
     */
    fun onResume() {
    }

    /**
     * Tells when map is ready to work with it
     */
    fun onMapReady() {
    }

    /**
     * Tells when new child locations is got
     */
    fun onChildLocationsChanged(
        locations: ChildLocations,
        isCameraMoving: Boolean,
        cameraPos: CameraPos?
    )

    /**
     * Called when map was idle after moving a camera
     *
     * @param zoom             new zoom of map
     * @param cameraPosition   new camera position
     */
    fun onMapIdleAfterCameraMoving(
        zoom: Int,
        cameraPosition: CameraPos
    )

    /**
     * Called when map camera is moving
     */
    fun onCameraMove()

    /**
     * Called when we center map
     */
    fun onUpdateScreenCalled()

    /**
     * Called when focus button was clicked
     */
    fun onButtonClicked()

    /**
     * Called when loading state changed.
     * It is a responsibility of an implementation to show and hide a button properly.
     * For example, we can hide button while loading, so it won't be clickable
     */
    fun onLoaderVisibilityChanged(isLoaderVisible: Boolean)

    /**
     * Tells when our fragment is paused
     */
    fun onPause() {
    }

    /**
     * After this, a view has to be null
     */
    fun onDetach()
}
