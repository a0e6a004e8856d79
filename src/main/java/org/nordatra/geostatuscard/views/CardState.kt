/*
 * Models the status values a card can show: a sound mode, Wi-Fi with a network name that may be
 * missing, and battery charge as an integer.
 */
package org.nordatra.geostatuscard.views

sealed class CardState {

    sealed class SoundState: CardState() {
        object Vibration: SoundState()
        object SoundOn: SoundState()
        object SoundOff: SoundState()
    }

    sealed class WifiState: CardState() {
        class WifiOn(val wifiName: String): WifiState()
        class WifiOff(val wifiName: String?): WifiState()
    }

    class BatteryState(val charge: Int): CardState()
}
