package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import org.nordatra.appusage.superparentchild.R

/** The foreground notification of DeviceMonitorService, on its own quiet channel. */
object ServiceNotification {

    private const val CHANNEL_ID = "DEVICE_MONITOR_CHANNEL"

    fun notificationId(context: Context): Int = 1834

    fun createNotification(context: Context): Notification {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.app_blocker_monitor_channel), NotificationManager.IMPORTANCE_LOW)
        )
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(org.nordatra.app.R.drawable.ic_push_notification_fmk_small_icon)
            .setContentTitle(context.getString(R.string.app_blocker_monitor_text))
            .setOngoing(true)
            .build()
    }
}
