/*
 * Contract for a screen placed into an Activity's container by id, later hidden, with isShown
 * reporting its current state.
 */
package unnamed

import android.app.Activity

interface EmbeddedScreen {
    fun isShown(): Boolean
    fun show(activity: Activity, containerId: Int)
    fun hide()
}
