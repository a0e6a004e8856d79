package unnamed

import androidx.fragment.app.FragmentActivity

/** Starts the parent's video call to the selected child's watch from an activity. */
interface WatchVideoCallStarter {
    fun start(activity: FragmentActivity)
}
