package org.nordatra.config

/**
 * Server hosts from the app configuration.
 */
interface Hosts {
    val defaultHost: String
    val audioMonitoringHost: String
    val audioMonitoringPort: Int
    val geocontextHost: String
    val apiHost: String
    val geoplatformBalancerHost: String
    val aqfLogHost: String
    val shopHost: String
    val promoHost: String
    val shortenerHost: String
    val staticHost: String
    val webviewHost: String
    val gpsWatchShopHost: String
}
