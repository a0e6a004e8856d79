/*
 * Map object that holds a track of points under an id and visibility the caller supplies, located
 * at its first point.
 */
package org.nordatra.app.newarch.view.userpathhistory

import org.nordatra.app.map.objects.IMapObject
import org.nordatra.app.map.objects.TrackPointObject
import org.nordatra.maps.common.model.MapLocation

data class CompositeHistoryTrack(
        val track: List<TrackPointObject>,
        override val id: String,
        override var visible: Boolean) : IMapObject {

    override val type = "composite_history_track"

    override fun getLocation(): MapLocation {
        // Requires a non-empty track; the first point stands for the whole object.
        return track[0].location
    }
}
