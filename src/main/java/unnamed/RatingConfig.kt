package unnamed

/**
 * Which store-rating badge the splash shows: the Russian one in a Russian build, else the global one.
 */
class RatingConfig(private val buildConfigProvider: BuildConfigProvider) {
    fun isRussian(): Boolean = buildConfigProvider.isRu()
}
