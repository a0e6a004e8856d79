package org.nordatra.base.utils.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Activity helpers behind the ActivityUtils extensions.
 */
object ActivityExt {

    fun openWebPage(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Outside an activity the browser starts in a new task.
     */
    fun openWebPage(context: Context, url: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Calls listener when a fragment sets a result under requestKey.
     */
    fun setFragmentDismissListener(activity: FragmentActivity, requestKey: String, listener: () -> Unit) {
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, _ -> listener() }
    }
}
