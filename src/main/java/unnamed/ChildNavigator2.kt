package unnamed

import android.content.Context

interface ChildNavigator2 {
    /**
     * Opens a child with id [childId]
     */
    fun open(context: Context, referer: String, childId: String, isFromDeeplink: Boolean, session: String?)
}
