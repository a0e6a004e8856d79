package org.nordatra.app.newarch.service.history

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.PathType

/**
 * The server's answer to geo.getChildCoordsHistory2: a child's recorded points of one day, oldest
 * first. Times are in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ChildHistoryResponse(
    @JsonProperty("result") val result: History? = null,
) {

    @JsonIgnoreProperties(ignoreUnknown = true)
    class History(
        @JsonProperty("records") val records: List<Record> = emptyList(),
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Record(
        @JsonProperty("lat") val latitude: Double = 0.0,
        @JsonProperty("lon") val longitude: Double = 0.0,
        @JsonProperty("ts") val ts: Long = 0,
        @JsonProperty("tsStart") val tsStart: Long? = null,
        @JsonProperty("activityType") val activityType: String? = null,
        @JsonProperty("isReferencePoint") val isReferencePoint: Boolean = false,
    ) {
        val tsAsLong: Long
            get() = ts * 1000

        /** A point with no start of its own began when it was recorded. */
        val tsStartAsLong: Long
            get() = (tsStart ?: ts) * 1000
    }

    companion object {
        /** The server's activity names (walk, bicycle, vehicle); anything else is unknown. */
        fun convertActivityTypeToPathType(activityType: String?): PathType = when (activityType?.lowercase()) {
            "walk", "on_foot", "walking", "running" -> PathType.WALK
            "bicycle", "on_bicycle" -> PathType.BICYCLE
            "vehicle", "in_vehicle" -> PathType.VEHICLE
            else -> PathType.UNKNOWN
        }
    }
}
