package unnamed

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context

/**
 * Finds the app in the foreground from the usage events of the last minute and counts its time today;
 * AppBlockMonitor, which runs after it, checks that app.
 */
class AppUsageMonitor : DeviceMonitor {

    override suspend fun check(context: Context) {
        val now = System.currentTimeMillis()
        val events = context.getSystemService(UsageStatsManager::class.java)?.queryEvents(now - WINDOW, now) ?: return
        val event = UsageEvents.Event()
        var latest: String? = null
        while (events.getNextEvent(event)) {
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) latest = event.packageName
            else if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED && event.packageName == latest) latest = null
        }
        val previous = foregroundPackage
        if (latest != null) foregroundPackage = latest
        previous?.let { usageMillis[it] = (usageMillis[it] ?: 0L) + (now - lastCheck).coerceAtMost(WINDOW) }
        lastCheck = now
    }

    companion object {
        private const val WINDOW = 60_000L
        private var lastCheck = System.currentTimeMillis()

        /** The package last seen in the foreground, or null before the first one. */
        @Volatile
        var foregroundPackage: String? = null

        /** Milliseconds each package spent in the foreground since the service started. */
        val usageMillis: MutableMap<String, Long> = java.util.concurrent.ConcurrentHashMap()
    }
}
