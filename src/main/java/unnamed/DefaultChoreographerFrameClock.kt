/*
 * Implements a Compose frame clock on the Android Choreographer. Each withFrameNanos call suspends
 * and posts a one-shot frame callback, then resumes with onFrame's result at the next frame.
 * Cancelling the waiting coroutine removes the pending callback.
 */
package unnamed

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

private object DefaultChoreographerFrameClock : MonotonicFrameClock {

    /**
     * Fetched on the main dispatcher because Choreographer.getInstance is per-thread and needs a
     * Looper. runBlocking blocks the first thread that touches this object until the instance is
     * returned.
     */
    private val choreographer: Choreographer = runBlocking(
        context = Dispatchers.Main.immediate,
        block = { Choreographer.getInstance() }
    )

    override suspend fun <R> withFrameNanos(onFrame: Function1<Long, R>): R =
        suspendCancellableCoroutine { cont ->
            val callback = FrameCallbackResumer(cont, onFrame)
            choreographer.postFrameCallback(callback)
            cont.invokeOnCancellation(FrameCallbackRemover(callback))
        }

    private class FrameCallbackResumer<R>(
        private val cont: CancellableContinuation<R>,
        private val onFrame: Function1<Long, R>
    ) : Choreographer.FrameCallback {

        override fun doFrame(frameTimeNanos: Long) {
            // runCatching turns an exception thrown by onFrame into a failed resume of the waiting
            // caller, instead of letting it escape into the Choreographer.
            cont.resumeWith(runCatching { onFrame(frameTimeNanos) })
        }
    }

    private class FrameCallbackRemover(private val callback: Choreographer.FrameCallback) : Function1<Throwable?, Unit> {

        override fun invoke(cause: Throwable?) {
            choreographer.removeFrameCallback(callback)
        }
    }
}
