/*
 * Supplies the list of payment stores to show. Each list is taken from settings first, then from
 * the pay-method config, and otherwise falls back to a single store chosen by the build's target
 * store.
 */
package unnamed

import org.nordatra.billing.configurator.R.drawable
import org.nordatra.strings.R.string

class StoreListingProvider(
    private val settingsSource: SettingsSource,
    private val configSource: PayMethodConfigSource,
    private val buildConfigProvider: BuildConfigProvider
) {
    /**
     * Computed once on first access from getStores; first() throws if the resolved list is empty.
     */
    val defaultStore: PaymentOption by lazy {
        getStores().first()
    }

    fun getStores(): List<PaymentOption> {
        // The first non-null source wins, so an empty list from settings still overrides the
        // config.
        return settingsSource.getStores()
            ?: configSource.getStores()
            ?: listOf(storeForBuild())
    }

    fun getFallbackStores(): List<PaymentOption> {
        return settingsSource.getFallbackStores()
            ?: configSource.getFallbackStores()
            ?: listOf(storeForBuild())
    }

    /**
     * Huawei builds get the AppGallery entry; every other build store gets Google Play.
     */
    private fun storeForBuild(): PaymentOption = when (buildConfigProvider.getStore()) {
        BuildConfigProvider.BuildStore.HUAWEI -> PaymentOption.Store(
            string.huawei_appgallery,
            drawable.ic_huawei
        )
        else -> PaymentOption.Store(string.google_play, drawable.ic_googleplay)
    }
}
