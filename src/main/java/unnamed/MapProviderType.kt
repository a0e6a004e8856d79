package unnamed

/**
 * Which map engine draws the maps: Google's, or the store's own map engine (MAP) on builds
 * without Google services.
 */
enum class MapProviderType {
    GOOGLE,
    MAP
}
