package unnamed

/**
 * Runs as a callback: invoking it starts one background NTP sync job.
 */
class NtpSyncTask(
    private val mutableState: MutableState,
    private val synchronizationResultProcessor: SyncResultProcessor,
    private val coroutineScope: CoroutineScope,
    private val syncDispatcher: CoroutineDispatcher,
    private val syncDelay: Long,
    private val ntpServers: Iterable<NtpServer>,
    private val referenceClock: ReferenceClock
) : () -> Unit {
    fun startSync() {
        // Do not start a new one if a previous job exists and was not cancelled
        if (mutableState.getSyncJob()?.isCancelled == false) return

        mutableState.setSyncJob(coroutineScope.launch(context = syncDispatcher) {
            PeriodicNtpSync(ntpServers, syncDelay, referenceClock, synchronizationResultProcessor).sync()
        })
    }

    override fun invoke() {
        startSync()
    }
}
