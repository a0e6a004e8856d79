/*
 * Holds one location-quality rating and serialises it. It carries the child's last server
 * location, an optional corrected location and distance, an optional rated time window, and the
 * parent's client time zone and timestamp. createInParentApp reads these from the Child, a
 * CustomRateLocation, the parent's "timeZone" setting and Preferences. toJsonObject and toMap then
 * write the same keys with the same transforms, so either form can describe the rating. In both
 * forms a null field leaves its key out, and a nested user info is written through its own
 * serialiser.
 */
package org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender

import org.koin.java.KoinJavaComponent
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.activityes.correct_location.CustomRateLocation
import org.nordatra.auth.User
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.LocationData
import org.json.JSONException
import org.json.JSONObject
import ru.hnau.jutils.takeIfNotEmpty
import ru.hnau.jutils.takeIfPositive

/**
 * The nullable fields are optional extras, and each serialiser omits the ones that are null.
 */
data class GeoQualityInfo(
        val rating: Int,
        val child: GeoQualityUserInfo,
        val parent: GeoQualityUserInfo,
        val timestamp: String? = null,
        val serverLocationLat: Double? = null,
        val serverLocationLng: Double? = null,
        val serverLocationAccuracy: Float? = null,
        val serverLocationSource: String? = null,
        val serverLocationTime: Long? = null,
        val correctedLocationLat: Double? = null,
        val correctedLocationLng: Double? = null,
        val distance: Float? = null,
        val timeStart: Long? = null,
        val timeStop: Long? = null,
        val extendedGeoInfo: JSONObject? = null,
        val clientTimeZone: String? = null,
        val clientTimeStamp: String? = null
) {

    /**
     * JSONObject.put rejects non-finite numbers, so a NaN or infinite coordinate, accuracy or
     * distance makes this throw.
     */
    @Throws(JSONException::class)
    fun toJsonObject() = JSONObject().apply {
        put("rating", rating)
        put("parent", parent.toJsonObject())
        put("child", child.toJsonObject())
        // Putting null into a JSONObject removes the key instead of storing it, so absent location
        // values simply do not appear.
        put("serverLocationLat", serverLocationLat)
        put("serverLocationLng", serverLocationLng)
        put("serverLocationAccuracy", serverLocationAccuracy)
        put("serverLocationSource", serverLocationSource)
        // Integer division drops any remainder: a time of 1999 is written as 1 and 2000 as 2.
        put("serverLocationTime", serverLocationTime?.div(1000))
        put("correctedLocationLng", correctedLocationLng)
        put("correctedLocationLat", correctedLocationLat)
        put("distance", distance)
        put("clientTimestamp", clientTimeStamp)
        put("clientTimeZone", clientTimeZone)
        if (timeStop != null) {
            put("timeStop", timeStop)
        }
        if (timeStart != null) {
            put("timeStart", timeStart)
        }
        // The extended info is nested as a JSON object rather than flattened into top-level keys.
        extendedGeoInfo?.let {
            put("extendedGeoInfo", it)
        }
    }

    /**
     * A HashMap of non-null Any cannot hold nulls, so every optional value is checked before it is
     * put. This gives the same key set that toJsonObject produces.
     */
    fun toMap() = hashMapOf<String, Any>().apply {
        put("rating", rating)
        put("parent", parent.toMap())
        put("child", child.toMap())
        if (serverLocationLat != null) {
            put("serverLocationLat", serverLocationLat)
        }
        if (serverLocationLng != null) {
            put("serverLocationLng", serverLocationLng)
        }
        if (serverLocationAccuracy != null) {
            put("serverLocationAccuracy", serverLocationAccuracy)
        }
        if (serverLocationSource != null) {
            put("serverLocationSource", serverLocationSource)
        }
        // The division mirrors toJsonObject, so both forms report the same truncated value for
        // serverLocationTime.
        serverLocationTime?.div(1000)?.let { put("serverLocationTime", it) }
        if (correctedLocationLng != null) {
            put("correctedLocationLng", correctedLocationLng)
        }
        if (correctedLocationLat != null) {
            put("correctedLocationLat", correctedLocationLat)
        }
        if (distance != null) {
            put("distance", distance)
        }
        if(clientTimeStamp != null) {
            put("clientTimestamp", clientTimeStamp)
        }
        if (clientTimeZone != null) {
            put("clientTimeZone", clientTimeZone)
        }
        if (timeStop != null) {
            put("timeStop", timeStop)
        }
        if (timeStart != null) {
            put("timeStart", timeStart)
        }
        extendedGeoInfo?.let {
            put("extendedGeoInfo", it)
        }
    }

    companion object {

        /**
         * The server location fields all come from child.childLocation and are null together when
         * the child has no location.
         */
        fun createInParentApp(
                parent: User,
                child: Child,
                rating: Int,
                correctedLocation: LocationData?,
                customRateLocation: CustomRateLocation?,
                distance: Float?
        ) = GeoQualityInfo(
                rating = rating,
                parent = GeoQualityUserInfo.createForParent(parent),
                child = GeoQualityUserInfo.createForChild(child),
                timestamp = child.childLocation?.lastNotIgnoredCoordTs?.toString(),
                serverLocationLat = child.childLocation?.la,
                serverLocationLng = child.childLocation?.lo,
                serverLocationAccuracy = child.childLocation?.ac,
                serverLocationSource = child.childLocation?.source,
                serverLocationTime = child.childLocation?.time,
                correctedLocationLng = correctedLocation?.lo,
                correctedLocationLat = correctedLocation?.la,
                distance = distance,
                timeStart = if (customRateLocation != null) (customRateLocation.start.takeIfPositive()) else null,
                timeStop = if (customRateLocation != null) (customRateLocation.stop.takeIfPositive()) else null,
                clientTimeZone = getClientTimeZone(parent),
                clientTimeStamp = KoinJavaComponent.get<Preferences>(Preferences::class.java).getOpenChildDialogTimeStamp()
        )

        /**
         * A missing or empty setting becomes an empty string, so clientTimeZone is never null here
         * and its key is always written.
         */
        private fun getClientTimeZone(parent: User) = (parent.getSetting("timeZone")?.takeIfNotEmpty()) ?: ""

    }
}
