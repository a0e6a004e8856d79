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
}
