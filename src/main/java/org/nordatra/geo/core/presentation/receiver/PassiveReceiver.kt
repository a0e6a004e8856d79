/*
 * Forwards a passive location broadcast to MonitoringWorker. The Location parcelable is read from
 * the "location" extra, and its latitude, longitude and accuracy are enqueued as ActionPassive. A
 * broadcast without that extra creates no work.
 */
package org.nordatra.geo.core.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build

import geo.common.GeoLog
import geo.common.LogCategory

import org.nordatra.geo.core.presentation.worker.MonitoringWorker

class PassiveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeoLog.d(LogCategory.TRIGGER, "Passive receiver triggered")
        // From Android 13 (TIRAMISU) the typed getParcelableExtra overload is used. Older releases
        // only have the untyped one, which is deprecated from that level, so the warning is
        // suppressed.
        val location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("location", Location::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Location>("location")
        }
        if (location != null) {
            MonitoringWorker.enqueueAction(
                context,
                "ActionPassive",
                "KeyLatitude" to location.latitude,
                "KeyLongitude" to location.longitude,
                "KeyAccuracy" to location.accuracy.toDouble()
            )
        }
    }

    companion object
}
