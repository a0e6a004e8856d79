package unnamed

/**
 * The three states a watch's location can be reported in.
 */
enum class WatchLocationStatus {
    HAS_WARNINGS,
    GOOD_LOCATION,
    CONNECTING_WATCH,
}
