/*
 * Maps a push's JSON payload to analytics values: a delivery event for missed-call pushes, and the
 * action and referer strings reported when a push is clicked. Each method reads the "feature"
 * field, and the value "missed_calls" takes priority over any deeplink or "action" field.
 */
package org.nordatra.app.fcm

import unnamed.MissedCallsAnalytics
import org.nordatra.deeplink.Deeplink
import org.nordatra.pushes.PushInfo

class UpPushAnalytics(
    private val missedCallsAnalytics: MissedCallsAnalytics,
) {

    fun trackPushDelivered(pushInfo: PushInfo) {
        val featureName = pushInfo.jsonData.optString(FEATURE_KEY)
        if (featureName == "missed_calls") {
            missedCallsAnalytics.trackPushDelivered()
        }
    }

    @JvmOverloads
    fun getPushClickedAction(pushInfo: PushInfo, deeplink: Deeplink? = null): String {
        val action = pushInfo.jsonData.optString("action")
        val featureName = pushInfo.jsonData.optString(FEATURE_KEY)
        return when {
            featureName == "missed_calls" -> "push_missed_call_clicked"
            // The action is the deeplink's class name, so renaming a Deeplink subclass changes the
            // reported value.
            deeplink != null -> deeplink::class.simpleName.toString()
            else -> "UP_$action"
        }
    }

    fun getPushClickedReferer(pushInfo: PushInfo): String? {
        val featureName = pushInfo.jsonData.optString(FEATURE_KEY)
        return when {
            featureName == "missed_calls" -> "push_missed_call"
            else -> null
        }
    }

    companion object {
        private const val FEATURE_KEY = "feature"
    }
}
