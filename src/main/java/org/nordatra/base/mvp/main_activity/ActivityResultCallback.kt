package org.nordatra.base.mvp.main_activity

/**
 * An activity that passes its activity results to the callback set last.
 */
interface ActivityResultCallback {
    fun setCallback(callback: OnActivityResultCallback)
}
