/*
 * Defines the closed set of instructions a map view can receive: put, delete or clear map objects,
 * move or animate the camera to one point or to fit several, and change logo padding, my-location
 * visibility, zoom steps and gesture settings. Because the class is sealed, a when over
 * MapCommand, as in the optimizer, is exhaustive without an else branch.
 */
package org.nordatra.map.view

import unnamed.GeoPoint
import unnamed.MapObject

sealed class MapCommand {

    data class PutMapObject(
        val mapObject: MapObject
    ) : MapCommand()

    /**
     * The id is matched against PutMapObject's mapObject.id, which lets the optimizer drop a put
     * that is still pending.
     */
    data class DeleteMapObject(
        val id: String
    ) : MapCommand()

    data object ClearMapObjects : MapCommand()

    data class MoveCameraToLocation(
        val latitude: Double,
        val longitude: Double,
        val zoomLevel: Float?
    ) : MapCommand()

    data class MoveCameraToLocations(
        val locations: List<GeoPoint>,
        val verticalPadding: Int,
        val horizontalPadding: Int,
        val maxZoom: Float?
    ) : MapCommand()

    data class AnimateCameraToLocation(
        val latitude: Double,
        val longitude: Double,
        val zoomLevel: Float?,
        val durationMs: Int?
    ) : MapCommand()

    data class AnimateCameraToLocations(
        val locations: List<GeoPoint>,
        val verticalPadding: Int,
        val horizontalPadding: Int,
        val maxZoom: Float?,
        val durationMs: Int?
    ) : MapCommand()

    data class SetLogoPadding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    ) : MapCommand()

    data class SetMyLocationVisible(
        val isVisible: Boolean
    ) : MapCommand()

    data object ZoomIn : MapCommand()

    data object ZoomOut : MapCommand()

    data class SetIsZoomGesturesEnabled(
        val isEnable: Boolean
    ) : MapCommand()

    data class SetIsRotateGesturesEnabled(
        val isEnable: Boolean
    ) : MapCommand()
}
