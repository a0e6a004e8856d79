/*
 * Relays a station-location broadcast to MonitoringWorker. The intent is mapped by
 * stationLocationMapper, and a non-null location is enqueued as ActionStation.
 */
package org.nordatra.geo.core.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import geo.common.GeoLog
import geo.common.LogCategory

import org.nordatra.geo.core.presentation.worker.MonitoringWorker
import unnamed.Geo

class StationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeoLog.d(LogCategory.TRIGGER, "Station receiver triggered")
        val location = Geo.component().mappers().stationLocationMapper().map(intent)

        // Unlike the passive receivers, this sends no accuracy extra, only latitude and longitude.
        // A null mapping result drops the broadcast.
        if (location != null) {
            MonitoringWorker.enqueueAction(
                context,
                "ActionStation",
                "KeyLatitude" to location.latitude,
                "KeyLongitude" to location.longitude
            )
        }
    }

    companion object
}
