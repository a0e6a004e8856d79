package unnamed

import android.app.Notification

/**
 * Builds the framework notification for an AppNotification; null when the kind has no builder.
 */
interface NotificationBuilder {
    fun build(type: AppNotification): Notification?
}
