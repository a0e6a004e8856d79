/*
 * Draws a child's movement history on the map as three overlays: coloured track points, the
 * child's pin at the current point with a time label, and the route path. Child id and pin colour
 * are stored through the contract setters and read only when showHistory builds the pin. They must
 * therefore be set before showHistory to take effect. Padding and a maximum zoom are applied once
 * the map reports ready.
 */
package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.util.AttributeSet
import org.nordatra.app.newarch.view.map.MapContainerView
import ru.gdemoideti.parent.R
import unnamed.ActivityType
import unnamed.ChildPinOverlay
import unnamed.GeoPoint
import unnamed.HistoryData
import unnamed.HistoryMapContract
import unnamed.HistoryPath
import unnamed.Logger
import unnamed.MapController
import unnamed.TrackActivityType
import unnamed.TrackOverlay
import unnamed.TrackPoint

class HistoryMapContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MapContainerView(context, attrs, defStyleAttr),
    HistoryMapContract {

    private var childId: String = ""
    private var childPinColor: Int = Color.WHITE

    override fun showHistory(data: HistoryData) {
        // Each track point becomes a TrackPoint coloured from its activity type's colour resource,
        // and all of them share the key "track_point". The whole list goes into a single
        // TrackOverlay with arrows allowed.
        addOverlay(
            data.tracks
                .map { point ->
                    TrackPoint(
                        key = "track_point",
                        location = point.location,
                        color = context.getColor(point.activityType.colorRes),
                        isStop = point.isStop,
                        activityType = point.activityType.mapActivityType()
                    )
                }
                .let { TrackOverlay(it, key = "track", canShowArrow = true) }
        )

        // The pin's position and label both come from this point; its location is copied into a
        // GeoPoint.
        val currentTrack = data.currentPoint
        addOverlay(
            ChildPinOverlay(
                childId = childId, key = "child_pin",
                chilLocation = GeoPoint(
                    currentTrack.location.latitude,
                    currentTrack.location.longitude
                ),
                trackActivities = emptyList(),
                chilPinColor = childPinColor,
                infoText = if (currentTrack.isStop) {
                    // A stop whose startTime is 0 is shown with its end time alone. A stop with
                    // both times shows a range such as "13:40 - 14:05", and a point that is not a
                    // stop gets an empty label.
                    if (currentTrack.startTime == 0L) {
                        DateUtils.formatDateTime(
                            context, currentTrack.endTime,
                            DateUtils.FORMAT_SHOW_TIME
                        )
                    } else {
                        val endFormatted = DateUtils.formatDateTime(
                            context, currentTrack.endTime,
                            DateUtils.FORMAT_SHOW_TIME
                        )
                        val startFormatted = DateUtils.formatDateTime(
                            context, currentTrack.startTime,
                            DateUtils.FORMAT_SHOW_TIME
                        )
                        String.format("%s - %s", startFormatted, endFormatted)
                    }
                } else {
                    ""
                }
            )
        )

        // Only the locations of the route points are kept to build the path overlay.
        addOverlay(
            data.routePoints
                .map { it.location }
                .let { HistoryPath(it) }
        )
    }

    private fun ActivityType.mapActivityType(): TrackActivityType {
        // Used as an expression without else, so every ActivityType value needs a branch here,
        // each mapped to the same-named TrackActivityType.
        return when (this) {
            ActivityType.WALK -> TrackActivityType.WALK
            ActivityType.BICYCLE -> TrackActivityType.BICYCLE
            ActivityType.VEHICLE -> TrackActivityType.VEHICLE
            ActivityType.UNKNOWN -> TrackActivityType.UNKNOWN
        }
    }

    override fun onMapReady(map: MapController) {
        Logger.log("HistoryMapContainer:onMapReady")
        // Arguments follow the order left, top, right, bottom, each read from a dimension resource
        // in pixels.
        map.setPadding(
            resources.getDimensionPixelSize(R.dimen.history_map_padding_left),
            resources.getDimensionPixelSize(R.dimen.history_map_padding_top),
            resources.getDimensionPixelSize(R.dimen.history_map_padding_right),
            resources.getDimensionPixelSize(R.dimen.history_map_padding_bottom),
        )
        // Caps zoom at 17, below the 20 the events map allows.
        map.setMaxZoom(17.0f)
    }

    override fun setChildId(childId: String) {
        this.childId = childId
    }

    override fun setChildPinColor(pinColor: Int) {
        this.childPinColor = pinColor
    }
}
