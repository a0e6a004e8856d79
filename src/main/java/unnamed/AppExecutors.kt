package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Executors for app-wide work that must stay off the main thread (file and preference access at
 * start). Background tasks run one after another on a single thread.
 */
object AppExecutors {
    private val background: Executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "app-background").apply { isDaemon = true }
    }

    @JvmStatic
    fun background(): Executor = background
}
