package org.nordatra.app.experiments.mtsJuniorExperiment.analytics

/**
 * Where the MTS Junior flow was entered from; [value] is sent as the events' "ar".
 */
enum class MtsJuniorReferrer(val value: String) {
    OPEN("open"),
    MAP("map"),
    PROFILE("profile"),
    DEEPLINK("deeplink"),
    SELECT_DEVICE("select_device"),
}
