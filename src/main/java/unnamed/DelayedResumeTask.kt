/*
 * When run, it has DispatchedTaskHelper schedule resuming this continuation after time through the
 * context's delay, and keeps the returned handle for disposal.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

private class DelayedResumeTask<in U, in T : U>(
    @JvmField val time: Long,
    uCont: Continuation<U>
) : ResumableContinuation<T>(uCont.context, uCont), Runnable {
    override fun run() {
        setDisposeHandle(DispatchedTaskHelper.scheduleResume(time, context.delay, this))
    }

    override fun describeState(): String =
        "${super.describeState()}(timeMillis=$time)"
}
