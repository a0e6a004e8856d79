package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

/**
 * A stateful holder which handles showing and hiding Material snackbars
 */
class SnackbarController {

    private class SnackbarRequest(
        private val message: String,
        private val actionLabel: String?,
        private val duration: rnb,
        private val continuation: CancellableContinuation<vnb>
    ) : pnb {
        override fun a(): String = message

        override fun b(): String? = actionLabel

        override fun c() {
            // A continuation can be resumed only once, so this guard makes a second c() or
            // dismiss() call a no-op.
            if (continuation.isActive) {
                continuation.resume(vnb.ActionPerformed)
            }
        }

        override fun dismiss() {
            if (continuation.isActive) {
                continuation.resume(vnb.Dismissed)
            }
        }

        override fun getDuration(): rnb = duration
    }

    /**
     * Serialises requests, so a second showSnackbar waits until the current one is resumed or
     * cancelled.
     */
    private val mutex = Mutex()
    private val current = yob.j<pnb?>(null)

    private fun setCurrent(newCurrent: pnb?) {
        current.setValue(newCurrent)
    }

    /**
     * The currently active snackbar.
     */
    val currentSnackbarData: pnb?
        get() = current.getValue()

    /**
     * Show a snackbar with a [message] and an optional [actionLabel]. [duration] controls how
     * long the snackbar will be shown.
     * Note: if another snackbar message is shown while another snackbar is being displayed, this
     * will be suspended until the current snackbar is either dismissed or timed out.
     * Returns [vnb] to describe the reason that the snackbar was dismissed.
     */
    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: rnb = rnb.Short
    ): vnb = mutex.withLock {
        try {
            // Suspends until c() or dismiss() resumes the continuation, or until the caller is
            // cancelled.
            suspendCancellableCoroutine { continuation ->
                setCurrent(SnackbarRequest(message, actionLabel, duration, continuation))
            }
        } finally {
            // Runs on resume and on cancellation, before the mutex is released, so the next queued
            // request never sees a stale snackbar.
            setCurrent(null)
        }
    }
}
