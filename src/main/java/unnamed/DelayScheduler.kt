/*
 * Declares delayed resumption of a cancellable continuation; invokeOnTimeout by default forwards
 * its arguments to eq2.a() and returns that handle.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlin.coroutines.CoroutineContext

interface DelayScheduler {
	fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
	fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
		eq2.a().invokeOnTimeout(timeMillis, block, context)
}
