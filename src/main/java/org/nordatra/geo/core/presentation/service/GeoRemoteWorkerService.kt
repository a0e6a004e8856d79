/*
 * Hosts WorkManager workers for the multiprocess RemoteWorkerService and adds only debug logs on
 * creation and destruction.
 */
package org.nordatra.geo.core.presentation.service

import androidx.work.multiprocess.RemoteWorkerService

import geo.common.GeoLog
import geo.common.LogCategory

class GeoRemoteWorkerService : RemoteWorkerService() {
    override fun onCreate() {
        super.onCreate()
        GeoLog.d(LogCategory.GENERAL, "Geo worker service created")
    }

    override fun onDestroy() {
        super.onDestroy()
        GeoLog.d(LogCategory.GENERAL, "Geo worker service destroyed")
    }
}
