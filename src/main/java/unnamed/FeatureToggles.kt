/*
 * Enables the feature only in debug builds that pass isAvailableForVersion("2.5.78"), checked
 * again on every read.
 */
package unnamed

class FeatureToggles(
    private val experimentsToolKit: ExperimentStateProvider,
    private val buildConfigProvider: BuildConfigProvider,
) : FeatureToggle {
    private val appVersion = "2.5.78"

    val isFeatureEnabled: Boolean
        get() = buildConfigProvider.isDebugBuild() && experimentsToolKit.isAvailableForVersion(
            experimentAppVersion = appVersion,
        )

    override fun isEnabled(): Boolean = isFeatureEnabled
}
