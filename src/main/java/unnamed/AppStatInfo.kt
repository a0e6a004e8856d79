package unnamed

import org.json.JSONObject

/**
 * One app's use in a zone of the statistics: [value] seconds of use, and its [share] of the
 * zone's total (set by StatisticByZoneRequest once the zone is read).
 */
class AppStatInfo(@JvmField val value: Int) {

    @JvmField
    var share: Float = 0f

    companion object {
        /** An app's entry of a zone; one without its seconds ("value") is refused. */
        @JvmStatic
        fun fromJson(json: JSONObject): AppStatInfo = AppStatInfo(json.getInt("value"))
    }
}
