package unnamed

import android.app.Activity

/**
 * Lets the parent pick how often a watch sends its location (its location mode) and hands back the
 * mode picked.
 */
internal interface WatchIntervalSelector {
    fun show(activity: Activity, childId: String, onResult: (WatchIntervalMode) -> Unit)
}
