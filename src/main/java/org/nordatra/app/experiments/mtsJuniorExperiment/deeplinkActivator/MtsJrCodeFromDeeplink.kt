package org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator

import unnamed.WebDeeplink

/**
 * Pairs a parsed code with the deeplink it came from, inside its activator.
 */
internal data class MtsJrCodeFromDeeplink(
    val mtsJrCode: MtsJrCode,
    val deeplink: WebDeeplink,
)
