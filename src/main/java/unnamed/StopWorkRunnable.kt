package unnamed

/**
 * Notifies [WorkProcessor] to stop a unit of work.
 *
 * @param processor The [WorkProcessor].
 * @param token The token of the work to stop.
 * @param stopInForeground `true` to stop through [WorkProcessor.stopForegroundWork].
 * @param reason The reason the worker is being stopped
 */
class StopWorkRunnable @JvmOverloads constructor(
    private val processor: WorkProcessor,
    private val token: ChildIdHolder,
    private val stopInForeground: Boolean,
    private val reason: Int = -512
) :
    Runnable {
    /**
     * stopInForeground chooses which processor path stops the work. The same token and reason are
     * used either way.
     */
    override fun run() {
        val isStopped = if (stopInForeground) {
            processor.stopForegroundWork(token, reason)
        } else {
            processor.stopWork(token, reason)
        }
        // Logged whether or not the stop succeeded. isStopped is only reported, not acted on.
        WorkLogger.get().log(
            WorkLogger.tagWithPrefix("StopWorkRunnable"),
            "StopWorkRunnable for ${token.workId.specId}; Processor.stopWork = $isStopped"
        )
    }
}
