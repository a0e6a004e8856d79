package org.nordatra.app.newarch.screen.watchenergy

/**
 * A battery mode of the watch, with the analytics event sent when the parent checks it: HIGH is the
 * exact route, MEDIUM an upload every 20 hours, LOW every 24 hours.
 */
enum class EnergyType(val analyticEvent: String) {
    HIGH("watch_battery_mode_high"),
    MEDIUM("watch_battery_mode_medium"),
    LOW("watch_battery_mode_low")
}
