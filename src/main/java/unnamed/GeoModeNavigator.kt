package unnamed

import androidx.fragment.app.FragmentActivity

interface GeoModeNavigator  {

    /**
     * The outcome arrives through onResult; null means no child was obtained.
     */
    fun fetchChildWithActivity (
        activity: FragmentActivity,
        childId: String,
        onResult: (Child?) -> Unit
    )

    fun fetchChild (
        childId: String,
        onResult: (Child?) -> Unit
    )
}
