/*
 * Hands out lazily created single-thread executors, so tasks given to one run one at a time in
 * submission order. The default synchronized lazy creates each thread once, on the first call.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object Executors2 {

    private val lazySingleExecutor = lazy { Executors.newSingleThreadExecutor() }
    private val lazyMainExecutor = lazy { Executors.newSingleThreadExecutor() }
    private val lazyBackgroundExecutor = lazy { Executors.newSingleThreadExecutor() }
    private val lazyIoExecutor = lazy { Executors.newSingleThreadExecutor() }
    private val lazyReserveExecutor = lazy { Executors.newSingleThreadExecutor() }
    private val lazyScheduledExecutor =
        lazy { Executors.newSingleThreadScheduledExecutor() }

    /**
     * A separate worker thread, not the Android main thread.
     */
    @JvmStatic
    fun mainExecutor(): Executor = lazyMainExecutor.value

    @JvmStatic
    fun backgroundExecutor(): Executor = lazyBackgroundExecutor.value

    @JvmStatic
    fun ioExecutor(): Executor = lazyIoExecutor.value
}
