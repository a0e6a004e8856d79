package org.nordatra.app.classes

import android.content.Context
import org.nordatra.app.App

/** Which push types the parent has turned on, per child, kept on the device. */
object NotificationSettings {

    @JvmStatic
    fun setEnabled(childId: String?, pushType: String, enabled: Boolean) {
        App.CONTEXT.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)
            .edit().putBoolean("$childId/$pushType", enabled).apply()
    }

    @JvmStatic
    fun isEnabled(childId: String?, pushType: String): Boolean =
        App.CONTEXT.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)
            .getBoolean("$childId/$pushType", false)
}

/** Whether the parent turned the pushes of [pushType] about the child on ([childName]: the id ChildRepository2.getName gives). */
fun isNotificationEnabled(childName: String?, pushType: String): Boolean = NotificationSettings.isEnabled(childName, pushType)

fun setNotificationEnabled(childName: String?, pushType: String, isEnabled: Boolean) =
    NotificationSettings.setEnabled(childName, pushType, isEnabled)
