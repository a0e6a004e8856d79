package unnamed

import java.io.Serializable

/** What the guard shows: the blocked app and, for a full lock with an end, until when. */
data class GuardState(val packageName: String, val appName: String, val lockedUntil: String?) : Serializable
