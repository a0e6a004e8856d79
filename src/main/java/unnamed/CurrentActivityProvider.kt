package unnamed

import android.app.Activity

/**
 * The activity on top of the app's stack, or null when none is shown.
 */
fun interface CurrentActivityProvider {
    fun get(): Activity?
}
