package unnamed

import org.nordatra.deeplink.Deeplink

/** Opens the place a deeplink names; false when it cannot be routed. */
interface DeepLinkRouter {
    fun route(deeplink: Deeplink, source: String?): Boolean
}
