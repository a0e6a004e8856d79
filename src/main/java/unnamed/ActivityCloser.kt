package unnamed

import android.app.Activity

/** Closes the activity that a screen's back press leaves (the splash's host). */
object ActivityCloser {
    fun close(activity: Activity) {
        activity.finish()
    }
}
