/*
 * Two states the Bluetooth indicator shows: audio device present or not.
 */
package org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator

internal enum class ConnectionStatus {
    Connected,
    Disconnected
}
