package unnamed

import org.nordatra.config.impl.ConfigProviderImpl

/**
 * The launcher's remote settings, read from the app configuration the server sends. The map tile
 * setup comes from Firebase remote config, which this build does not have, so it is null.
 */
class AppConfigImpl(private val configProvider: ConfigProviderImpl) : AppConfig {

    override fun getMapTileConfig(): String? = null

    override fun getMinAppVersion(): Long = configProvider.config.androidMinimalAppVersion.toLong()

    override val link: String
        get() = configProvider.config.parentAppStoreDirectLink

    override val privacyUrl: String
        get() = configProvider.config.privacyPolicyLink

    override val termsUrl: String
        get() = configProvider.config.termsOfUseLink

    override fun getAppName(): String = configProvider.config.childAppName

    override fun getAppIconUrl(): String = configProvider.config.childAppIconUrl

    override fun getShareUrl(): String = configProvider.config.inviteChildLink

    override fun getAlternativeShareUrl(): String = configProvider.config.childAppLink

    override fun getNotificationSettingsValue(): String = configProvider.config.notificationSettingsLink

    // The web menu page lies on the host that the configuration gives for web views.
    override val menuUrl: String
        get() = "https://${configProvider.config.hosts.webviewHost}/menu"

    override val helpUrl: String
        get() = configProvider.config.faqLink

    override fun getWatchStoreLink(): String = configProvider.config.watchStoreLink

    // The assistant's skill is launched by the app's name.
    override fun descriptionArgument(): String = configProvider.config.childAppName

    // A guess: the reviews name the child's app, as the voice assistant's description does.
    override fun feedbackTextArgument(): String = configProvider.config.childAppName

    // The configuration the server sends has no such flag.
    override val purchaseFlow: Boolean
        get() = false

    // Megafon's own support number.
    override fun supportPhoneNumber(): String = "0500"

    // The remote settings are the configuration's values that the server and pushes gave (SBP's payment accounts are
    // its "items").
    override fun getAll(): Map<String, Any?> = configProvider.values
}
