/*
 * Implements WorkController by wrapping each start or stop request in a runnable and passing it to
 * workTaskExecutor. It never calls processor directly.
 */
package unnamed

import androidx.work.WorkerParameters

internal class WorkerExecutor(
    private val processor: WorkProcessor,
    private val workTaskExecutor: WorkTaskExecutor,
) : WorkController {

    override fun startWork(workSpecId: ChildIdHolder, runtimeExtras: WorkerParameters.RuntimeExtras?) {
        workTaskExecutor.execute(StartWorkRunnable(processor, workSpecId, runtimeExtras))
    }

    override fun stopWork(workSpecId: ChildIdHolder, reason: Int) {
        // Passes the stop reason through unchanged, along with a fixed false flag.
        workTaskExecutor.execute(StopWorkRunnable(processor, workSpecId, false, reason))
    }

}
