/*
 * Starts, once per process, a main-thread loop that sends snapshot apply notifications after
 * global writes, merging a burst of writes into one send.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

internal object GlobalSnapshotManager {
    private val started = AtomicBoolean(false)
    private val pendingFlag = AtomicBoolean(false)

    fun ensureStarted() {
        // Only the first caller wins this swap, so the loop and the observer are set up just once.
        if (started.compareAndSet(false, true)) {
            val channel = Channel<Unit>(capacity = 1)
            CoroutineScope(AndroidUiDispatcher.Main).launch {
                channel.consumeEach {
                    pendingFlag.set(false)
                    Snapshot.sendApplyNotifications()
                }
            }
            Snapshot.registerGlobalWriteObserver { _ ->
                if (pendingFlag.compareAndSet(false, true)) {
                    channel.trySend(Unit)
                }
            }
        }
    }
}
