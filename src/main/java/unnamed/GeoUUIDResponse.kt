package unnamed

/**
 * Every field is non-null and is read from the JSON key named in its JsonKey annotation.
 */
data class GeoUUIDResponse(
        @field:JsonKey("error")
        val error: Int,
        @field:JsonKey("errorText")
        val errorText: String,
        @field:JsonKey("ts")
        val ts: String,
        @field:JsonKey("b")
        val b: String,
        @field:JsonKey("result")
        val result: String
)
