package org.nordatra.app.map.objects

import org.nordatra.maps.common.model.MapLocation

/** An object of the older map library: its id, its kind, whether it shows, and where it is. */
interface IMapObject {
    val id: String
    val type: String
    var visible: Boolean

    fun getLocation(): MapLocation
}
