/*
 * Models route list rows as a closed set of variants, so a when over RouteItem can be exhaustive
 * without an else branch; place and no-geo rows carry isFirst, isLast and useExtraSpace flags,
 * while stop rows do not.
 */
package org.nordatra.routes.presentation.screen.route.model

import org.nordatra.maps.common.model.MapLocation

sealed class RouteItem {
    data class KnownPlaceItem(
        val name: String,
        val icon: Int,
        val time: String,
        val useExtraSpace: Boolean,
        val isFirst: Boolean,
        val isLast: Boolean
    ): RouteItem()

    /**
     * Unlike KnownPlaceItem, this holds a MapLocation and an address that may be null, in place of
     * a name and icon.
     */
    data class UnknownPlaceItem(
        val address: String?,
        val time: String,
        val location: MapLocation,
        val useExtraSpace: Boolean,
        val isFirst: Boolean,
        val isLast: Boolean
    ): RouteItem()

    /**
     * A single shared instance with no fields, so every use is the same object.
     */
    object StopsItem: RouteItem()

    data class KnownStopItem(
        val duration: String,
        val interval: String,
        val name: String
    ): RouteItem()

    data class UnknownStopItem(
        val duration: String,
        val interval: String,
        val address: String?,
        val location: MapLocation
    ): RouteItem()

    data class NoGeoItem(
        val interval: String,
        val useExtraSpace: Boolean,
        val isFirst: Boolean,
        val isLast: Boolean
    ): RouteItem()
}
