/*
 * Groups the three optional states shown in the phone info row.
 */
package org.nordatra.geostatuscard.views

class PhoneInfoViewState(
    val batteryState: CardState.BatteryState?,
    val soundState: CardState.SoundState?,
    val wifiState: CardState.WifiState?,
)
