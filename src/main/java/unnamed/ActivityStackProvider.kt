package unnamed

import android.app.Activity

/** Knows the activity in front; hosts report themselves when they get an intent. */
interface ActivityStackProvider {
    fun setCurrentActivity(activity: Activity)
}
