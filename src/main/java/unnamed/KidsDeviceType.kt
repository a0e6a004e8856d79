/*
 * Maps device kinds to string codes, and findByCode returns null when no code matches exactly.
 */
package unnamed

enum class KidsDeviceType(val value: String) {
    WATCH("kids_gps_watch"),
    PET("gps_tracker_for_pets"),
    ELDERLY("gps_watch_for_elderly"),
    ALICE("yandex_alice");

    companion object {
        fun findByCode(value: String): KidsDeviceType? = KidsDeviceType.values().find { it.value == value }
    }
}
