package unnamed

import android.app.Activity

interface AppRater {
    /**
     * Needs an Activity rather than any Context.
     */
    fun show(context: Activity)
    val isLoaded: Boolean
    val loadedState: ed8<Boolean>
}
