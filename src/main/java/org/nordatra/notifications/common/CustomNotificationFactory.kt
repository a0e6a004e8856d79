package org.nordatra.notifications.common

import android.app.Notification

/** Builds the notification of a type; null where it has no builder for the type. */
interface CustomNotificationFactory {

    fun create(type: CustomNotificationType): Notification?
}
