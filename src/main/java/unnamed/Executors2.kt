package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.lazy as wrapLazy

object Executors2 {

    /**
     * Each executor is its own single thread, created on first access, so tasks on one executor
     * run in submission order.
     */
    private val lazySingleExecutor = wrapLazy { Executors.newSingleThreadExecutor() }
    /**
     * This is a plain worker thread, not the Android main thread.
     */
    private val lazyMainExecutor = wrapLazy { Executors.newSingleThreadExecutor() }
    private val lazyBackgroundExecutor = wrapLazy { Executors.newSingleThreadExecutor() }
    private val lazyIoExecutor = wrapLazy { Executors.newSingleThreadExecutor() }
    private val lazyReserveExecutor = wrapLazy { Executors.newSingleThreadExecutor() }
    private val lazyScheduledExecutor =
        wrapLazy { Executors.newSingleThreadScheduledExecutor() }

    @JvmStatic
    fun mainExecutor(): Executor = lazyMainExecutor.value

    @JvmStatic
    fun backgroundExecutor(): Executor = lazyBackgroundExecutor.value

    @JvmStatic
    fun ioExecutor(): Executor = lazyIoExecutor.value
}
