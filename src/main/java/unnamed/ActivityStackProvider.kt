package unnamed

import android.app.Activity

/** Knows the activity in front; hosts report themselves when they get an intent. */
interface ActivityStackProvider {
    fun setCurrentActivity(activity: Activity)

    /** The activity in front, or null when none is (or it was collected). */
    fun getTopActivity(): Activity?

    /** Whether an activity besides the top one is open. */
    fun hasOtherActivities(): Boolean

    val currentActivity: Activity?
        get() = getTopActivity()
}
