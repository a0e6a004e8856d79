package org.nordatra.paywalls.starter.internal.domain

import java.lang.ref.WeakReference
import org.nordatra.base.mvp.main_activity.ActivityResultCallback

/**
 * The screen that hosts the paywalls and takes the store's purchase result: the container attaches
 * its activity; it is held weakly, so a closed activity is not kept.
 */
internal class ActivityResultCallbackProvider {

    private var callback: WeakReference<ActivityResultCallback>? = null

    fun attach(callback: ActivityResultCallback) {
        this.callback = WeakReference(callback)
    }

    fun getActivityResultCallback(): ActivityResultCallback? = callback?.get()
}
