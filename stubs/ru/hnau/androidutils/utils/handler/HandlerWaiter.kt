// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils.handler

import android.os.Handler
import kotlin.time.Duration

/** Runs [action] on [handler] once a pause has passed since the last [start]: each start restarts the wait. */
class HandlerWaiter(
    private val handler: Handler,
    action: () -> Unit,
) {

    private val runnable = Runnable(action)

    fun start(pause: Duration) {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, pause.inWholeMilliseconds)
    }
}
