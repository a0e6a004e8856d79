package unnamed

data class GeoInfoAnalyticsChild(
    @field:n6b("id") val id: String,
    @field:n6b("deviceType") val deviceType: String
)
