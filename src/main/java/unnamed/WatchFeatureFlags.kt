package unnamed

/**
 * The watch functions this build offers: a restricted build runs the watch in limited mode, without
 * its phone book and alarms.
 */
class WatchFeatureFlags(private val buildConfigProvider: BuildConfigProvider) {

    fun isLimitedMode(): Boolean = buildConfigProvider.isRestrictedBuild()
}
