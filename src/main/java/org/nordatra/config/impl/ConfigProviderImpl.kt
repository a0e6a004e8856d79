package org.nordatra.config.impl

import android.content.Context
import org.nordatra.app.R
import org.nordatra.config.Config
import org.nordatra.config.ConfigProvider
import org.nordatra.config.Hosts
import org.nordatra.config.impl.data.ConfigImpl
import org.nordatra.config.impl.data.HostsImpl

/**
 * Gives the configuration: before any is loaded, the default one, where every host is the API host of the settings (the
 * system property app.api.host, else the string resource default_api_host); then the values the server and pushes gave.
 */
class ConfigProviderImpl(private val context: Context) : ConfigProvider {

    /** The values given so far, the later over the earlier (every remote setting by its name). */
    var values: Map<String, Any?> = emptyMap()
        private set

    override var config: Config = DefaultConfig(defaultHosts(context))
        private set

    /** Stores [newValues] over the values held; the hosts change only with a complete set of them. */
    @Synchronized
    fun update(newValues: Map<String, Any?>) {
        values = values + newValues
        val hosts = (values["hosts"] as? Map<String, Any?>)?.let { runCatching { HostsImpl(it) }.getOrNull() }
        config = ConfigImpl(values, DefaultConfig(hosts ?: defaultHosts(context)))
    }

    private fun defaultHosts(context: Context): Hosts {
        val host = System.getProperty(API_HOST_PROPERTY) ?: context.getString(R.string.default_api_host)
        val hostKeys = listOf(
            "default_host", "audio_monitoring_host", "geocontext_host", "api_host",
            "geoplatform_balancer_host", "aqf_log_host", "shop_host", "promo_host",
            "shortener_host", "static_host", "webview_host", "gps_watch_shop_host"
        )
        val port = context.resources.getInteger(R.integer.default_audio_monitoring_port)
        // HostsImpl reads the port as a Double, as it comes in the configuration JSON.
        return HostsImpl(hostKeys.associateWith { host } + ("audio_monitoring_port" to port.toDouble()))
    }

    companion object {
        const val API_HOST_PROPERTY = "app.api.host"
    }
}

/**
 * The configuration before any is loaded: the given hosts, the help centre's page, the informer's address, the child
 * app's name, no other links, no versions, no payment methods.
 */
internal class DefaultConfig(override val hosts: Hosts) : Config {
    override val termsOfUseLink = ""
    override val privacyPolicyLink = ""
    /** The help centre's page, on the web view host (as the web menu page is). */
    override val faqLink = "https://${hosts.webviewHost}/faq"
    override val inviteToFamilyLink = ""
    override val notificationSettingsLink = ""
    override val minutesSharingLink = ""
    override val blogAppStatLink = ""
    override val blogChildAgainstLink = ""
    override val blogSoundStopLink = ""
    override val blogNegotiate11Link = ""
    override val blogNegotiate14Link = ""
    override val blogNegotiate17Link = ""
    override val logsEmail = ""
    /** The informer's JSON on the static host (the remote configuration's informer `json_address_v2`). */
    override val informerLink = "https://${hosts.staticHost}/informer/v2.json"
    override val successBuyShareLink = ""
    override val parentAppStoreDirectLink = ""
    override val androidActualAppVersion = 0
    override val androidMinimalAppVersion = 0
    /** A guess: the child app's name as the backend's configuration gives it, shown until that configuration loads. */
    override val childAppName = "Nordatra Kids"
    override val childAppIconUrl = ""
    override val childAppLink = ""
    override val watchStoreLink = ""
    override val appleWatchAppLink = ""
    override val inviteChildLink = ""
    override val mtsLandingUrl = ""
    override val ttl = 0L
    override val purchaseOnSiteSubscriptionLink = ""
    override val purchaseOnSiteMinutesLink = ""
    override val paymentMethods: Map<String, *> = emptyMap<String, Any>()
}
