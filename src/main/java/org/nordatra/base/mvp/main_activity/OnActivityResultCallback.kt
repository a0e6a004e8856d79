package org.nordatra.base.mvp.main_activity

import android.content.Intent

/**
 * Receives the activity results of the activity it is set on.
 */
fun interface OnActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
