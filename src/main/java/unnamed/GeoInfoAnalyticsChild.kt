/*
 * Gson-serialized pair of a child's id and device type.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GeoInfoAnalyticsChild(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("deviceType") val deviceType: String
)
