/*
 * Holds the app's service host names, read by key from a map and exposed through HostsProvider,
 * with isValid checking that none of them is empty.
 */
package unnamed

class HostsConfig(hostsMap: Map<String, *>) : HostsProvider {

    /**
     * Each cast runs at construction, so a missing key or a non-String value throws here, before
     * isValid can be called.
     */
    override val defaultHost: String = hostsMap["default_host"] as String
    override val geocontextHost: String = hostsMap["geocontext_host"] as String
    override val apiHost: String = hostsMap["api_host"] as String
    override val geoplatformBalancerHost: String = hostsMap["geoplatform_balancer_host"] as String
    override val aqfLogHost: String = hostsMap["aqf_log_host"] as String
    override val shopHost: String = hostsMap["shop_host"] as String
    override val promoHost: String = hostsMap["promo_host"] as String
    override val shortenerHost: String = hostsMap["shortener_host"] as String
    override val staticHost: String = hostsMap["static_host"] as String
    override val webviewHost: String = hostsMap["webview_host"] as String
    override val gpsWatchShopHost: String = hostsMap["gps_watch_shop_host"] as String

    /**
     * first() throws NoSuchElementException on an empty string, and runCatching turns any throw
     * into false; for example, an empty shopHost makes the whole check false.
     */
    fun isValid(): Boolean =
        runCatching {
            defaultHost.first()
            geocontextHost.first()
            apiHost.first()
            geoplatformBalancerHost.first()
            aqfLogHost.first()
            shopHost.first()
            promoHost.first()
            shortenerHost.first()
            staticHost.first()
            webviewHost.first()
            gpsWatchShopHost.first()
        }.isSuccess
}
