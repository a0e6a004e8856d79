package unnamed

import kotlinx.serialization.Serializable

/** The upgrade-after-success paywall's argument: whether leaving it closes the paywall. */
@Serializable
class SerializableFlags(private val closeOnLeave: Boolean) {
    fun isCloseOnLeave(): Boolean = closeOnLeave
}
