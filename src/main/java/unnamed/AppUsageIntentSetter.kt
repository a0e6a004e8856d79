/*
 * Puts a fixed string under the message id extra key of a given intent.
 */
package unnamed

import android.content.Intent

internal object AppUsageIntentSetter : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("google.message_id", "app_usage_overlay")
    }
}
