package unnamed

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the summary of a notification group, under which the system bundles the group's notifications: one summary a
 * group (tagged with the group's name), posted again with each notification of the group.
 */
class NotificationGroupSummaryPoster(private val context: Context) {

    fun post(channelId: String, group: String) {
        val summary = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(org.nordatra.app.R.drawable.ic_push_notification_fmk_small_icon)
            .setGroup(group)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(group, 0, summary)
    }
}
