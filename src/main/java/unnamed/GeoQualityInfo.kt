/*
 * Captures a parent's rating of a child's location and flattens it into a string-keyed map for
 * analytics. The companion's create builds the parent and child parts through GeoQualityUserInfo
 * and takes the server fix from the child's last location point. It fills the remaining fields
 * from the rating request. toMap writes only the fields that are not null and nests each user's
 * own analytics map. Objects built by create always have a null extendedGeoInfo.
 */
package unnamed

import org.nordatra.app.App
import org.nordatra.family.parent.Child
import org.json.JSONObject

/**
 * All fields are private, so toMap is the only way to read this data.
 */
data class GeoQualityInfo(
    private val rating: Int?,
    private val child: GeoQualityUserInfo,
    private val parent: GeoQualityUserInfo,
    private val serverLocationLat: Double? = null,
    private val serverLocationLng: Double? = null,
    private val serverLocationAccuracy: Int? = null,
    private val serverLocationSource: String? = null,
    private val serverLocationTime: Long? = null,
    private val correctedLocationLat: Double? = null,
    private val correctedLocationLng: Double? = null,
    private val distance: Float? = null,
    private val timeStart: Long? = null,
    private val timeStop: Long? = null,
    private val extendedGeoInfo: JSONObject? = null,
    private val clientTimeZone: String? = null,
    private val clientTimeStamp: String? = null,
) {
    companion object {
        private fun extractTimeZone(parent: User): String {
            // Yields an empty string rather than null when the timeZone setting is missing or
            // empty, so objects from create always carry a clientTimeZone key in toMap.
            return (parent.getSettings()["timeZone"] as String?)?.takeIf { it.isNotEmpty() } ?: ""
        }

        fun create(
            user: User,
            child: Child,
            rating: Int?,
            correctedLocation: GeoPoint2?,
            locationModel: ChildLocation.Geo,
            customRateLocation: CustomRateLocation?,
            distance: Float?,
            mapTile: MapProvider,
        ): GeoQualityInfo {
            val parentInfo = GeoQualityUserInfo.fromParent(user, mapTile)
            val childInfo = GeoQualityUserInfo.fromChild(child, mapTile)
            // The server fields all come from the last point, whose Date.time is in milliseconds.
            val serverLat: Double = locationModel.getLastLatitude()
            val serverLng: Double = locationModel.getLastLongitude()
            val serverLocationAccuracy: Int = locationModel.getAccuracy()
            val serverLocationSource: String = locationModel.getLastPoint().getSource().name
            val serverLocationTs: Long = locationModel.getLastPoint().getDate().time

            // A start or stop value of zero or less becomes null, so that key is left out of the
            // map.
            return GeoQualityInfo(
                rating = rating,
                child = childInfo,
                parent = parentInfo,
                serverLocationLat = serverLat,
                serverLocationLng = serverLng,
                serverLocationAccuracy = serverLocationAccuracy,
                serverLocationSource = serverLocationSource,
                serverLocationTime = serverLocationTs,
                correctedLocationLat = correctedLocation?.getLatitude(),
                correctedLocationLng = correctedLocation?.getLongitude(),
                distance = distance,
                timeStart = customRateLocation?.start?.takeIf { it > 0 },
                timeStop = customRateLocation?.stop?.takeIf { it > 0 },
                extendedGeoInfo = null,
                clientTimeZone = extractTimeZone(user),
                clientTimeStamp = App.holder.sessionNumber,
            )
        }
    }

    /**
     * Keys whose field is null are omitted rather than mapped to null, because the map holds only
     * non-null values.
     */
    fun toMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        rating?.let { map["rating"] = it }

        // Parent and child cannot be null, so every map has both keys.
        parent.toAnalyticsMap().let { map["parent"] = it }
        child.toAnalyticsMap().let { map["child"] = it }

        serverLocationLat?.let { map["serverLocationLat"] = it }
        serverLocationLng?.let { map["serverLocationLng"] = it }
        serverLocationAccuracy?.let { map["serverLocationAccuracy"] = it }
        serverLocationSource?.let { map["serverLocationSource"] = it }
        // Integer division turns milliseconds into whole seconds, for example 12345 becomes 12.
        serverLocationTime?.let { map["serverLocationTime"] = it / 1000 }
        correctedLocationLng?.let { map["correctedLocationLng"] = it }
        correctedLocationLat?.let { map["correctedLocationLat"] = it }
        distance?.let { map["distance"] = it }
        clientTimeStamp?.let { map["clientTimestamp"] = it }
        clientTimeZone?.let { map["clientTimeZone"] = it }
        timeStop?.let { map["timeStop"] = it }
        timeStart?.let { map["timeStart"] = it }
        extendedGeoInfo?.let { map["extendedGeoInfo"] = it }

        return map
    }
}
