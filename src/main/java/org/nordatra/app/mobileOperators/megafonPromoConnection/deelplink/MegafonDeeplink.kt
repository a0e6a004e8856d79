package org.nordatra.app.mobileOperators.megafonPromoConnection.deelplink

import org.nordatra.deeplink.WebDeeplink

/**
 * Keeps the parsed code together with the deeplink it came from.
 */
internal data class MegafonDeeplink(
    val code: MegafonCode,
    val deeplink: WebDeeplink
)
