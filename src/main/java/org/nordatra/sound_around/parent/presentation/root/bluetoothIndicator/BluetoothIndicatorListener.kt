/*
 * Tracks whether a Bluetooth audio output is present and publishes it as a ConnectionStatus
 * stream. start pushes the current status, then registers for ACL connect and disconnect
 * broadcasts, and onReceive pushes a new status for each. Because the subject is a
 * BehaviorSubject, a late subscriber gets the latest status at once. stop must follow a start with
 * the same context, since unregistering a receiver that is not registered throws.
 */
package org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class BluetoothIndicatorListener : BroadcastReceiver() {

    companion object {
        private val BLUETOOTH_TYPES = listOf(
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO
        )
        private val INTENT_FILTER = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
    }

    /**
     * Holds no value before start, so subscribers see nothing until then.
     */
    private val connectionSubject = BehaviorSubject.create<ConnectionStatus>()

    fun observeStatus(): Observable<ConnectionStatus> = connectionSubject

    fun start(context: Context) {
        connectionSubject.onNext(getCurrentConnectionStatus(context))
        context.registerReceiver(this, INTENT_FILTER)
    }

    fun stop(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.action?.let { action ->
            when {
                // A connect broadcast can come from any Bluetooth device, so the audio devices are
                // checked again instead of assuming Connected.
                action == BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    connectionSubject.onNext(getCurrentConnectionStatus(context))
                }
                // Emitted directly, without querying the audio devices.
                action == BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    connectionSubject.onNext(ConnectionStatus.Disconnected)
                }
            }
        }
    }

    private fun getCurrentConnectionStatus(context: Context): ConnectionStatus {
        return if (isBluetoothHeadphonesPlugged(context)) {
            ConnectionStatus.Connected
        } else {
            ConnectionStatus.Disconnected
        }
    }

    @Suppress("DEPRECATION")
    private fun isBluetoothHeadphonesPlugged(context: Context): Boolean {
        // A null manager makes both branches below return false.
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

        // getDevices is only available from API 23
        if (SDK_INT < Build.VERSION_CODES.M) {
            return (manager?.isBluetoothScoOn == true || manager?.isBluetoothA2dpOn == true)
        }

        manager
            ?.getDevices(AudioManager.GET_DEVICES_ALL)
            ?.forEach {
                // Returns from the whole function at the first A2DP or SCO device; with no match
                // it falls through to false.
                if (BLUETOOTH_TYPES.contains(it.type)) {
                    return true
                }
            }

        return false
    }
}
