/*
 * Answers both SKU availability flags by delegating to the build config provider, with no caching
 * or defaults.
 */
package unnamed

internal class BuildConfigFlags(
    private val buildConfigProvider: BuildConfigProvider
) : SkuAvailabilityFlags {
    override fun isNativeFlowEnabled(): Boolean {
        return buildConfigProvider.isNativeFlowEnabled()
    }

    override fun isFallbackEnabled(): Boolean {
        return buildConfigProvider.isFallbackEnabled()
    }
}
