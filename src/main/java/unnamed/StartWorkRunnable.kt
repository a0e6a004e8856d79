package unnamed

import androidx.work.WorkerParameters

/**
 * Run this [Runnable] to make [Processor] start the [Worker] immediately.
 *
 * @see Processor
 */
class StartWorkRunnable(
    private val processor: Processor,
    private val startStopToken: ChildIdHolder,
    private val runtimeExtras: WorkerParameters.RuntimeExtras?
) : Runnable {

    /**
     * Starts the work on the calling thread. runtimeExtras may be null.
     */
    override fun run() {
        processor.startWork(startStopToken, runtimeExtras)
    }
}
