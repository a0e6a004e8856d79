package com.prirofen.appBlocker.presentation.broadcastReceiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prirofen.appBlocker.presentation.service.DeviceMonitorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WakeUpDeviceMonitorReceiver : BroadcastReceiver() {

    private val scope by lazy { CoroutineScope(Dispatchers.Default) }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        // Starting inside a coroutine lets onReceive return at once; a null context skips the
        // start, and the string names the caller.
        scope.launch {
            context?.let {
                DeviceMonitorService.wakeUp(it, "WakeUpDeviceMonitorReceiver.onReceive")
            }
        }
    }
}
