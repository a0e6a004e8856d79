/*
 * Reports whether the calling thread's Looper is the main Looper.
 */
package unnamed

import android.os.Looper

internal val isOnMainThread: Boolean
    get() = isOnMainLooper

private val isOnMainLooper: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()
