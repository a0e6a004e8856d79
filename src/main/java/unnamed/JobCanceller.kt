/*
 * Adapts a coroutine Job to Cancellable by cancelling that job.
 */
package unnamed

import kotlinx.coroutines.Job

class JobCanceller(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}
