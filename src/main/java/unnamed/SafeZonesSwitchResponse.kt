package unnamed

/**
 * Models only the result flag of a safe zones switch.
 */
data class SafeZonesSwitchResponse(
    @field:n6b("result")
    val result: Boolean
)
