package org.nordatra.app.experiments.mtsJuniorExperiment.analytics

/** Where the user entered the MTS Junior flow from; value goes into the analytics events ("ar"). */
enum class MtsJuniorReferrer(val value: String) {
    DEEPLINK("deeplink"),
    MAP("map"),
    OPEN("open"),
    PROFILE("profile"),
    SELECT_DEVICE("select_device"),
}
