// Stand-in for the family-location backend: the app's configuration (/config/get), from the host this server runs on,
// the links it holds and the payment kit's merchant accounts.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * Gives the configuration: every host is this server's ("localhost:<port>", the audio monitoring on its port), the
 * informer's JSON on it, the watch store, terms of use and privacy policy pages on it, the child app's name, the links set in [links] under the configuration's names (none unless a test sets them), and
 * under "items" the payment kit's merchant accounts that the web payment holds ([PaymentEndpoints.merchants]).
 */
class ConfigEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    val links = ConcurrentHashMap<String, String>()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != PATH) return null
        val host = server.host
        return server.ok(JsonObject().apply {
            add("hosts", JsonObject().apply {
                HOST_NAMES.forEach { addProperty(it, host) }
                addProperty("audio_monitoring_port", host.substringAfterLast(':').toInt())
            })
            addProperty("informer_link", "https://$host${InformerEndpoints.PATH}")
            addProperty("purchase_on_site_subscription_link", "https://$host$PURCHASE_ON_SITE_PATH")
            addProperty("watch_store_link", "https://$host/shop/watch")
            addProperty("terms_of_use_link", "https://$host/terms")
            addProperty("privacy_policy_link", "https://$host/privacy")
            addProperty("child_app_name", CHILD_APP_NAME)
            links.forEach { (name, link) -> addProperty(name, link) }
            add("items", JsonArray().apply {
                server.part(PaymentEndpoints::class.java).merchants.forEach { (type, merchant) ->
                    add(JsonObject().apply {
                        addProperty("key", type)
                        addProperty("mobileSdkKey", merchant.mobileSdkKey)
                        addProperty("shopId", merchant.shopId)
                    })
                }
            })
        })
    }

    companion object {
        const val PATH = "/config/get"
        /** The site's subscription purchase page (the pay-on-site link), on this server's host. */
        const val PURCHASE_ON_SITE_PATH = "/site/subscription"
        /** The name of the app for the child's phone, as device selection and step connection print it. */
        const val CHILD_APP_NAME = "Nordatra Kids"
        private val HOST_NAMES = listOf(
            "default_host", "audio_monitoring_host", "geocontext_host", "api_host", "geoplatform_balancer_host",
            "aqf_log_host", "shop_host", "promo_host", "shortener_host", "static_host", "webview_host",
            "gps_watch_shop_host",
        )
    }
}
