package org.nordatra.notifications.common

import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

/** What a foreground service shows while it runs (BackgroundService builds its notification from it). */
class ServiceNotification(
    val channelId: String,
    val icon: Icon,
    val priority: Int = NotificationCompat.PRIORITY_LOW,
    val titleResId: Int? = null,
    val textResId: Int? = null,
    val clickIntent: Intent? = null,
    val customCollapsedViews: RemoteViews? = null,
    val customExpandedViews: RemoteViews? = null,
    val soundUri: Uri? = null,
) {
    /** The notification's small icon. */
    class Icon(@DrawableRes val iconResId: Int)
}
