/*
 * Forwards activity and context helpers to ActivityExt; the JvmName and JvmMultifileClass
 * annotations merge these functions into one Java facade class named ActivityUtils.
 */
@file:JvmName("ActivityUtils")
@file:JvmMultifileClass

package org.nordatra.base.utils.ext

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity

fun Activity.openWebPage(url: String) = ActivityExt.openWebPage(this, url)

fun Context.openWebPage(url: String) = ActivityExt.openWebPage(this, url)

fun FragmentActivity.setFragmentDismissListener(requestKey: String, listener: () -> Unit) {
    ActivityExt.setFragmentDismissListener(this, requestKey, listener)
}
