package org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator

/** The MTS Junior licence code a deeplink carries (after its "mtsjr_" prefix). */
data class MtsJrCode(val value: String)
