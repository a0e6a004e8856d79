package unnamed

import android.app.Activity
import android.view.WindowManager

/**
 * Sets up the host activity's window for a screen with a code field over a buttons block: the
 * keyboard resizes the window, so the buttons stay above it.
 */
class ActivityHandler {
    fun handle(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
