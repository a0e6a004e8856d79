package unnamed

/**
 * The store the build is made for: Huawei builds get Huawei's services, every other build Google's.
 */
class VendorProvider(private val buildConfig: BuildConfigProvider) {
    fun get(): MarketType =
        if (buildConfig.getStore() == BuildConfigProvider.BuildStore.HUAWEI) MarketType.Huawei else MarketType.Google
}
