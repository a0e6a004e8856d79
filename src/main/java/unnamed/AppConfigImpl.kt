package unnamed

import org.nordatra.config.ConfigProvider

/**
 * The launcher's remote settings, read from the app configuration the server sends. The map tile
 * setup comes from Firebase remote config, which this build does not have, so it is null.
 */
class AppConfigImpl(private val configProvider: ConfigProvider) : AppConfig {

    override fun getMapTileConfig(): String? = null

    override fun getMinAppVersion(): Long = configProvider.config.androidMinimalAppVersion.toLong()

    override val link: String
        get() = configProvider.config.parentAppStoreDirectLink
}
