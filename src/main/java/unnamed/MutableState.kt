package unnamed

import kotlinx.coroutines.Job

/** The SNTP client's state: its running synchronization and the latest result. */
class MutableState {
    @Volatile
    private var syncJob: Job? = null

    @Volatile
    var result: SynchronizationResult? = null

    fun getSyncJob(): Job? = syncJob

    fun setSyncJob(job: Job) {
        syncJob = job
    }
}
