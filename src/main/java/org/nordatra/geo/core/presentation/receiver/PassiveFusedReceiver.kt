/*
 * Turns a passive fused-location broadcast into monitoring work: the component's mapper reads a
 * location from the intent, and only a non-null result is enqueued on MonitoringWorker as
 * ActionPassiveFused with coordinates and accuracy.
 */
package org.nordatra.geo.core.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import geo.common.GeoLog
import geo.common.LogCategory

import org.nordatra.geo.core.presentation.worker.MonitoringWorker
import unnamed.Geo

class PassiveFusedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeoLog.d(LogCategory.TRIGGER, "Passive Fused receiver triggered")
        val location = Geo.component().mappers().passiveFusedLocationMapper().map(intent)

        if (location != null) {
            // Accuracy is a Float on the location and is widened so all three extras are Doubles.
            MonitoringWorker.enqueueAction(
                context,
                "ActionPassiveFused",
                "KeyLatitude" to location.latitude,
                "KeyLongitude" to location.longitude,
                "KeyAccuracy" to location.accuracy.toDouble()
            )
        }
    }

    companion object
}
