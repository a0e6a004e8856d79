package unnamed

/**
 * What the watch video-call screen needs to join a call: the room, its access token and the
 * child (watch) that calls.
 */
data class VideoWatchArgs(
    val roomNumber: String,
    val token: String,
    val childId: String
) : BaseArgs()
