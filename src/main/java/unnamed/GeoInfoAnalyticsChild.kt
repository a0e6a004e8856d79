package unnamed

import com.google.gson.annotations.SerializedName as n6b

data class GeoInfoAnalyticsChild(
    @field:n6b("id") val id: String,
    @field:n6b("deviceType") val deviceType: String
)
