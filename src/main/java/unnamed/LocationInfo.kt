package unnamed

/**
 * An address string paired with a LocationType describing the location's state.
 */
class LocationInfo(val address: String, val type: LocationType) {
    enum class LocationType {
        DEFAULT,
        IN_UNKNOWN_PLACE,
        DISCHARGED_DEVICE_DISABLED_NOTIFICATIONS,
        DISCHARGED_DEVICE_ENABLED_NOTIFICATIONS,
        DISABLED_GEO_LOCATION,
        INACCURATE_GEO_LOCATION,
        CHILD_OFFLINE_INSTRUCTION,
        DELETED_APP,
        CHILD_OFFLINE_CHAT
    }
}
