package unnamed

/**
 * The places screen (91) of a child, as the places router starts it: where the parent came from and
 * whether it was the protection level.
 */
data class PlacesStartArgs(
    val childId: String,
    val referrer: String? = null,
    val isFromProtectionLevel: Boolean = false,
) : BaseArgs()
