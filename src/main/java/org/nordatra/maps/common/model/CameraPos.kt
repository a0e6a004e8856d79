/*
 * Pairs a map location with a zoom level to describe camera placement.
 */
package org.nordatra.maps.common.model

data class CameraPos(
    val location: MapLocation,
    val zoom: Float,
)
