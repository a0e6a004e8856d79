package org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator

import org.nordatra.deeplink.WebDeeplink

/**
 * Pairs a parsed code with the deeplink it came from. It is private to this file.
 */
private data class MtsJrCodeFromDeeplink(
    val mtsJrCode: MtsJrCode,
    val deeplink: WebDeeplink,
)
