package unnamed

import androidx.fragment.app.FragmentActivity

internal interface GeoModeNavigator  {

    /**
     * Opens the location-mode selector on this activity; the mode saved there arrives through
     * onResult.
     */
    fun fetchChildWithActivity (
        activity: FragmentActivity,
        childId: String,
        onResult: (WatchIntervalMode) -> Unit
    )

    /** The same, on the screen host's activity once it is in the foreground. */
    fun start (
        childId: String,
        onResult: (WatchIntervalMode) -> Unit
    )
}
