package unnamed

/**
 * Holds the map engine the app prefers; MapEngine.prepare() reads it.
 */
object ProviderSelector {
    @Volatile
    var preferred: MapProviderType = MapProviderType.GOOGLE
        private set

    fun setPreferred(type: MapProviderType) {
        preferred = type
    }
}
