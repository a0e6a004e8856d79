/*
 * Declares a handler given the current Activity and a request-end callback.
 */
package unnamed

import android.app.Activity

interface ActivityBoundHandler {
    fun bindActivity(currentActivity: Activity)
    fun setRequestEndListener(onRequestEnded: () -> Unit)
}
