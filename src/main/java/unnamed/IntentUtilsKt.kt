/*
 * Extension helpers that open a URL in whichever app handles ACTION_VIEW and run code once after a
 * tagged fragment is destroyed. The URL helpers catch ActivityNotFoundException and only print its
 * stack trace, so callers get no signal when no app handled the link.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun Activity.openUrl(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * setFlags replaces the intent's flags with the given value; null keeps the defaults. A
 * non-activity Context usually needs FLAG_ACTIVITY_NEW_TASK passed here.
 */
fun Context.openUrlWithFlags(url: String, flags: Int? = null) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (flags != null) {
            intent.setFlags(flags)
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * The callback is registered non-recursively (false), so fragments in nested child managers are
 * not observed. The first destroyed fragment with a matching tag unregisters it before action
 * runs, so action runs at most once; without such a fragment it stays registered.
 */
fun FragmentActivity.runOnFragmentDestroyed(fragmentTag: String, action: () -> Unit) {
    supportFragmentManager.registerFragmentLifecycleCallbacks(
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f.tag == fragmentTag) {
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    action.invoke()
                }
            }
        }, false
    )
}
