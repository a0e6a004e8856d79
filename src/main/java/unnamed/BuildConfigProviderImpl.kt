package unnamed

/**
 * This build: the org.nordatra.app package's regional (non-ru) Google Play release, version
 * 2008131.
 */
class BuildConfigProviderImpl : BuildConfigProvider {
    override val isDebug: Boolean = false

    override val appVersion: Int = APP_VERSION

    override fun isRegionalBuild(): Boolean = true

    override fun isRuBuild(): Boolean = false

    override fun isGpsTrackerBuild(): Boolean = false

    override fun isAnimationEnabled(): Boolean = true

    override fun isMainApp(): Boolean = true

    override fun isRestrictedBuild(): Boolean = false

    override fun isNativeFlowEnabled(): Boolean = true

    override fun isFallbackEnabled(): Boolean = false

    override fun getStore(): BuildConfigProvider.BuildStore = BuildConfigProvider.BuildStore.GOOGLE

    override fun getStoreType(): BuildConfigProvider.StoreType = BuildConfigProvider.StoreType.GOOGLE

    companion object {
        const val APP_VERSION = 2008131
    }
}
