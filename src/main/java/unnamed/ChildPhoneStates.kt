package unnamed

/**
 * The switch rows of a child's phone settings. A row shows while its switch may be used; the
 * notification rows hide while the newer notification settings hold those switches.
 */
object ChildPhoneStates {

    // A row shown while its switch may be used is a guess.
    /** The map helper (Pingo) row: shown while the parent's account has the helper. */
    data class MapHelper(
        val isChecked: Boolean = false,
        val isEnabled: Boolean = false,
        val name: String = "",
    ) {
        val title: String get() = name
        val isVisible: Boolean get() = isEnabled
    }

    data class ZoneEventsState(
        val isChecked: Boolean = false,
        val isClickable: Boolean = true,
    ) {
        val isVisible: Boolean get() = isClickable
    }

    data class LowBatteryState(
        val isChecked: Boolean = false,
        val isClickable: Boolean = true,
    ) {
        val isVisible: Boolean get() = isClickable
    }
}
