/*
 * Reads launch intent extras: a child id from a direct extra or from a JSON payload under
 * "message", the push type from that payload, whether the intent is a push notification, and
 * whether it was launched from history.
 */
package org.nordatra.app.utils

import android.content.Intent

import org.json.JSONObject

object IntentUtils {

    private const val EXTRA_CHILD = "EXTRA_CHILD"

    @JvmStatic
    fun getChildIdFromIntent(intent: Intent?): String? {
        if (intent == null) return null
        var childId: String? = null
        // The direct extra wins, and the JSON is parsed only when it is absent. A malformed
        // payload or a missing "data" object leaves the result null.
        if (intent.getStringExtra(EXTRA_CHILD) != null) childId = intent.getStringExtra(
            EXTRA_CHILD
        ) else if (intent.hasExtra("message")) try {
            val jObject = JSONObject(intent.getStringExtra("message"))
            childId = jObject.getJSONObject("data")["childId"].toString()
        } catch (e: Exception) {
        }
        return childId
    }

    @JvmStatic
    fun isFCMNotification(intent: Intent?) = intent != null
            && intent.hasExtra("google.message_id")
            && intent.hasExtra("message")

    fun getPushType(intent: Intent?): String? {
        var key: String? = null
        // Any parse failure, or a missing "loc-key", gives null.
        if (intent != null) try {
            val jObject = JSONObject(intent.getStringExtra("message"))
            key = jObject.getString("loc-key")
        } catch (e: Exception) {
        }
        return key
    }

    @JvmStatic
    fun wasLaunchedFromRecent(intent: Intent?): Boolean {
        // A null intent counts as not launched from history.
        if (intent == null) return false
        return (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 1048576
    }

}
