package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Registers [onDismiss] for the sheet that is shown next under [tag]: it runs once, when that
 * fragment is destroyed (the sheet closed), and is then dropped. An activity without fragments
 * shows no sheet, so nothing is registered.
 */
fun Activity.openSheet(tag: String, onDismiss: () -> Unit) {
    val fragmentManager = (this as? FragmentActivity)?.supportFragmentManager ?: return
    fragmentManager.registerFragmentLifecycleCallbacks(
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f.tag != tag) return
                fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                onDismiss()
            }
        },
        true
    )
}
