// Stand-in for Firebase Cloud Messaging's message: the data pairs of a push as the push service
// delivers them in the intent's extras (the "google."/"gcm." keys are the service's own).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it != "from" && it != "collapse_key" }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val messageId: String?
        get() = bundle.getString("google.message_id") ?: bundle.getString("message_id")

    val sentTime: Long
        get() = bundle.getString("google.sent_time")?.toLongOrNull() ?: 0L

    /** 1 for a high-priority message, 2 for a normal one, 0 when the sender gave none. */
    val priority: Int
        get() = when (bundle.getString("google.delivered_priority") ?: bundle.getString("google.priority")) {
            "high" -> PRIORITY_HIGH
            "normal" -> PRIORITY_NORMAL
            else -> PRIORITY_UNKNOWN
        }

    val notification: Notification?
        get() = bundle.getString("gcm.notification.click_action")?.let { Notification(it) }

    class Notification(val clickAction: String?)

    companion object {
        const val PRIORITY_UNKNOWN = 0
        const val PRIORITY_HIGH = 1
        const val PRIORITY_NORMAL = 2
    }
}
