/*
 * Contract for an activity-attached extension that reports window layout changes, per activity, to
 * a callback given through register.
 */
package unnamed

import android.app.Activity
import androidx.window.layout.WindowLayoutInfo

interface ActivityExtension {
    fun register(extensionCallback: ExtensionCallback)
    fun onAttach(activity: Activity)
    fun onDetach(activity: Activity)

    interface ExtensionCallback {
        fun onLayoutChanged(activity: Activity, newLayout: WindowLayoutInfo)
    }
}
