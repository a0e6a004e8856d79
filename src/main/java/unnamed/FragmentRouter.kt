package unnamed

import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Passes the host activity's key presses to the screen shown in a container, when that screen
 * listens for keys (KeyEvent.Callback).
 */
class FragmentRouter {

    private var activityRef: WeakReference<FragmentActivity>? = null

    fun attach(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    fun onKeyDown(keyCode: Int, containerId: Int): Boolean {
        val activity = activityRef?.get() ?: return false
        val screen = activity.supportFragmentManager.findFragmentById(containerId) as? KeyEvent.Callback ?: return false
        return screen.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    }
}
