package unnamed

import android.content.Intent

/** Records the intent the app was launched with. */
interface LaunchIntentTracker {
    fun track(intent: Intent)
}
