/*
 * Maps string type codes to warning kinds; from() resolves a code by exact match on internalType.
 */
package org.nordatra.warnings.parent.api.model

enum class WarningType(val internalType: String) {

    NOT_SUPPORTED(""),
    DISCHARGED_PHONE("dischargedPhone"),
    DISCHARGED_WATCH("dischargedWatch"),
    INACCURATE_LOCATION("inaccurateLocation"),
    INTERNET("internet"),
    GEO_INACCURATE("geoInaccurate"),
    GEO_OFF("geoOff"),
    MULTIPLE("needToSetupPhone"),
    NOTIFICATIONS("notifications"),
    OLD_PHONE_COORD("oldPhone"),
    OLD_WATCH_COORD("oldWatch"),
    SIGNAL("displayingOverOtherAppsNotAllowed"),
    STALE("stale"),
    STATISTICS("appStats"),
    UNINSTALLED("uninstalled"),
    WAITING("waiting"),
    WIFI_OFF("wifiOff");

    companion object {
        /**
         * Exact, case-sensitive linear search: "wifiOff" gives WIFI_OFF, while "WifiOff" or any
         * unknown code falls back to NOT_SUPPORTED.
         */
        fun from(type: String) = values().find { it.internalType == type } ?: NOT_SUPPORTED
    }

}
