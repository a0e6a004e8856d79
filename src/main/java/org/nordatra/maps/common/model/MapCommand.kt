/*
 * Defines a closed set of map actions as one sealed hierarchy, so a `when` over MapCommand can
 * cover every case without an else branch. Each subclass carries only the parameters its action
 * needs.
 */
package org.nordatra.maps.common.model

import org.nordatra.maps.common.mapobject.MapObject

sealed class MapCommand {
    data class PutMapObject(val mapObject: MapObject): MapCommand()
    data class DeleteMapObject(val id: String): MapCommand()
    data class MoveCameraToLocation(
        val latitude: Double,
        val longitude: Double,
        val zoomLevel: Float
    ): MapCommand()
    data class MoveCameraToLocations(
        val locations: List<MapLocation>,
        val padding: Int
    ): MapCommand()
    /**
     * Unlike MoveCameraToLocation, this carries no zoom level, only the target coordinates.
     */
    data class AnimateCameraToLocation(
        val latitude: Double,
        val longitude: Double
    ): MapCommand()
    /**
     * Takes separate vertical and horizontal padding, whereas MoveCameraToLocations takes one
     * value, plus a maxZoom cap.
     */
    data class AnimateCameraToLocations(
        val locations: List<MapLocation>,
        val verticalPadding: Int,
        val horizontalPadding: Int,
        val maxZoom: Float
    ): MapCommand()
    /**
     * Singleton objects, since zoom steps carry no parameters and need no distinct instances.
     */
    object ZoomIn: MapCommand()
    object ZoomOut: MapCommand()
    data class SetLogoPadding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    ): MapCommand()
    data class SetMyLocationVisible(val isVisible: Boolean): MapCommand()
    data class SetIsZoomGesturesEnabled(val isEnable: Boolean): MapCommand()
}
