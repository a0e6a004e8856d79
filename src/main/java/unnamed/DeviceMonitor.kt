package unnamed

import android.content.Context

/** One check that DeviceMonitorService runs on each pass of its loop. */
interface DeviceMonitor {
    suspend fun check(context: Context)
}
