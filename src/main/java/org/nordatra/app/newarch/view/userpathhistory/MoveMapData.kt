/*
 * Map object of type "move_screen" holding a list of locations; every instance shares the fixed ID
 * and starts hidden.
 */
package org.nordatra.app.newarch.view.userpathhistory

import org.nordatra.app.map.objects.IMapObject
import org.nordatra.maps.common.model.MapLocation

data class MoveMapData(val track: List<MapLocation>) : IMapObject {

    companion object {
        const val ID = "move_map_data_id"
    }

    override var visible: Boolean = false
    override val id: String = ID
    override val type = "move_screen"

    override fun getLocation(): MapLocation {
        // Requires a non-empty track; the first location is reported.
        return track[0]
    }
}
