/*
 * Singleton that refreshes app data: requestUpdate and updateIfStale queue runUpdate on a
 * single-thread executor, so runUpdate bodies never overlap. Each run stamps lastUpdateTime,
 * starts an asynchronous config reload, and then blocks the executor thread until syncService.sync
 * returns. When the reload completes without an exception, its completion handler pushes
 * messenger.snapshot() into the location repository. subscribeChildren makes each children-list
 * emission trigger a staleness-checked update.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.runBlocking

import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DataUpdater : KoinComponent {
    private val syncService: SyncService by inject()
    private val prefs: ChildrenProvider by inject()
    private val billing: BillingRepository by inject()
    private val locationRepo: LocationRepository by inject()
    private val settings: SettingsRepository by inject()
    private val messenger: Messenger by inject()

    private var lastUpdateTime = AtomicLong(0L)
    private val executor = Executors.newSingleThreadExecutor()

    private object UpdateErrorHandler {
        fun handleError(e: Throwable?) {
            if (e == null) {
                locationRepo.update(messenger.snapshot())
            }
        }
    }

    private object ChildrenUpdateHandler : (List<Child>) -> Unit {
        override fun invoke(children: List<Child>) {
            updateIfStale("childrenUpdate")
        }
    }

    private fun scheduleUpdate(reason: String) {
        executor.execute { runUpdate() }
    }

    private fun runUpdate() {
        lastUpdateTime.set(System.currentTimeMillis())
        settings.reloadConfigAsync().invokeOnCompletion(UpdateErrorHandler::handleError)
        runBlocking {
            syncService.sync("DataUpdater")
        }
    }
    fun requestUpdate(reason: String) {
        scheduleUpdate(reason)
    }

    fun subscribeChildren() {
        prefs.childrenUpdates().subscribe(ChildrenUpdateHandler)
    }

    fun updateIfStale(reason: String) {
        val age = System.currentTimeMillis() - lastUpdateTime.get()
        // Stale means more than 30000 ms since the last run started. For example, a last run at
        // 10000 and a current time of 45000 give an age of 35000, so an update is queued.
        // lastUpdateTime starts at 0, so the first check always queues one.
        if (age > 30000L) {
            scheduleUpdate(reason)
        }
    }

}
