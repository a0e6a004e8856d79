package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/** Builds the app's notifications on a channel that BaseNotificationChannelHelper creates. */
class NotificationHelper(private val context: Context) {

    fun createNotificationBuilder(largeIcon: Bitmap?, title: String, text: String, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(org.nordatra.app.R.drawable.ic_push_notification_fmk_small_icon)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setContentText(text)
}
