/*
 * Pairs a parsed Megafon code with the web deeplink it came from.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.deelplink

import unnamed.WebDeeplink

internal data class MegafonDeeplink(
    val code: MegafonCode,
    val deeplink: WebDeeplink
)
