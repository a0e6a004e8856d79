package unnamed

import android.content.Intent

/** Keeps the last intent the app was launched with and logs it. */
class LaunchIntentTrackerImpl : LaunchIntentTracker {

    var lastIntent: Intent? = null
        private set

    override fun track(intent: Intent) {
        lastIntent = Intent(intent)
        Logger.info("launched with action=${intent.action} data=${intent.data}")
    }
}
