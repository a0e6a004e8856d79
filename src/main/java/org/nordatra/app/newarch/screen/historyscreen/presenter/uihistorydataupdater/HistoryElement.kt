package org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater

import androidx.annotation.ColorRes
import org.nordatra.app.R
import org.nordatra.maps.common.model.MapLocation

/**
 * One point of a child's path on the history screen: where the child was, how it moved there
 * ([type]) and when ([tsStart] to [tsEnd]). [timestamp] is the point's moment in the path's
 * playback, and reference points are the ones playback spaces evenly.
 */
data class HistoryElement(
    val location: MapLocation,
    var timestamp: Long,
    val type: PathType,
    var isReferencePoint: Boolean,
    val tsEnd: Long,
    val tsStart: Long,
)

/** How the child moved along a part of the path, and the colour the path and its points take for it. */
enum class PathType(@ColorRes val colorRes: Int) {
    // The colours are a guess from the legacy movement colours.
    WALK(R.color.legacy_movement_type_on_foot),
    BICYCLE(R.color.legacy_green_base),
    VEHICLE(R.color.legacy_movement_type_vehicle),
    UNKNOWN(R.color.deep_400)
}
