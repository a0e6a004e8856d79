package unnamed

/**
 * One card of the feed's menu rows (the big menu and the small one): the state
 * BigMenuViewStateCreator turns into a card, read from the child's places, phone sound mode,
 * sound-around minutes and app statistics.
 */
sealed class BigMenuItem {
    data class Places(val isEnabled: Boolean = false, val count: Int? = null) : BigMenuItem()
    data class Honk(val isMuted: Boolean, val isVibro: Boolean) : BigMenuItem()
    data class SoundAround(val remainingSeconds: Int, val isEnabled: Boolean = false) : BigMenuItem()
    data class Stats(val durationMillis: Long? = null, val newAppsCount: Int? = null) : BigMenuItem()
    data object VideoCall : BigMenuItem()
    data object CallOnWatch : BigMenuItem()
}
