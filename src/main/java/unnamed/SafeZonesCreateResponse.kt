package unnamed

/**
 * Each property reads the JSON key named in the JsonName annotation on its backing field; result
 * describes the created safe zone.
 */
data class SafeZonesCreateResponse(

    @field:JsonName("error") var error: Int,
    @field:JsonName("errorText") var errorText: String,
    @field:JsonName("ts") var ts: String,
    @field:JsonName("b") var b: String,
    @field:JsonName("result") var result: Result
) {
    data class Result(
        @field:JsonName("id") var id: Long,
        @field:JsonName("name") var name: String,
        @field:JsonName("latitude") var latitude: Double,
        @field:JsonName("longitude") var longitude: Double,
        @field:JsonName("radius") var radius: Int,
        @field:JsonName("address") var address: String,
        @field:JsonName("iconCategory") var iconCategory: String,
        @field:JsonName("nameCategory") var nameCategory: String
    )
}
