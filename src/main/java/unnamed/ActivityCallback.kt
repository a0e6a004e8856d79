/*
 * Contract for receiving a notice when an Activity is attached and when it is detached.
 */
package unnamed

import android.app.Activity

interface ActivityCallback {
    fun onAttach(activity: Activity)
    fun onDetach(activity: Activity)
}
