/*
 * Flattens a child coordinates-and-warnings response into an analytics parameter map. The values
 * pass through two Gson-annotated holder classes, and the map keys repeat their serialized names.
 */
package org.nordatra.app.analytics

import com.google.gson.annotations.SerializedName
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse

class GeoAnalytics {
    companion object {
        fun createChildCoordAndWarningsAnalyticsData(
            rawData: ChildrenCoordAndWarningsResponse?,
            childId: String?,
        ): Map<String, Any> {
            // A null or blank warnings string gives an empty list; otherwise it is split on commas
            // without trimming, so "a, b" becomes "a" and " b".
            val warningsList = rawData?.result?.warnings
                ?.takeIf { it.isNotBlank() }
                ?.split(',')
                ?: emptyList()
            // Without last geo data the whole result is an empty map, even when warnings exist.
            val lastGeoData = rawData?.result?.lastGeoData ?: return emptyMap()

            return ChildCoordAndWarningsAnalytics(
                lastGeoData = LastGeoData(
                    latitude = lastGeoData.latitude,
                    longitude = lastGeoData.longitude,
                    failureReason = lastGeoData.failureReason ?: ""
                ),
                childId = childId.orEmpty(),
                warnings = warningsList,
            ).let {
                // The map stores lastGeoData as a LastGeoData object, not as a nested map.
                mapOf(
                    "lastGeoData" to it.lastGeoData,
                    "childId" to it.childId,
                    "warnings" to it.warnings
                )
            }
        }
    }

    class ChildCoordAndWarningsAnalytics(
        @SerializedName("lastGeoData")
        val lastGeoData: LastGeoData,
        @SerializedName("childId")
        val childId: String,
        @SerializedName("warnings")
        val warnings: List<String>,
    )

    /**
     * These defaults are unused by the factory above, which passes all three values and turns a
     * null failureReason into an empty string.
     */
    class LastGeoData(
        @SerializedName("latitude")
        val latitude: Double = 0.0,
        @SerializedName("longitude")
        val longitude: Double = 0.0,
        @SerializedName("failureReason")
        val failureReason: String? = null,
    )
}
