package unnamed

import android.content.Intent

/**
 * Reads the launch extras that pushes, widgets and "restart app" paths put on the launcher intent.
 */
object IntentExtras {
    const val EXTRA_CHILD = "EXTRA_CHILD"

    /** The child to open, as put by LauncherActivity.startForChild and push handling. */
    @JvmStatic
    fun getChildId(intent: Intent?): String? = intent?.getStringExtra(EXTRA_CHILD)

    /** Android replays the task's last intent when the app is opened from recents. */
    @JvmStatic
    fun isLaunchedFromHistory(intent: Intent?): Boolean =
        intent != null && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0

    /**
     * A replayed intent's analytics action was tracked on its first delivery, so it must not be
     * tracked again.
     */
    @JvmStatic
    fun isAnalyticsHandled(intent: Intent?): Boolean = isLaunchedFromHistory(intent)
}
