/*
 * Holds a closed flag and a slot for a pending Job. close() marks the holder closed, then
 * atomically takes and cancels whatever Job is in the slot, so that Job is cancelled at most once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.Job

class CloseWaitHolder {
    @Volatile
    private var _closeWaitJob: Any? = null

    @Volatile
    private var closed: Int = 0

    lateinit var resource: CloseResource
        private set

    var isDetached: Boolean = false
        private set

    companion object {
        /**
         * The updater's field name string must match the _closeWaitJob field.
         */
        private val closeWaitJobUpdater = AtomicReferenceFieldUpdater.newUpdater(
            CloseWaitHolder::class.java, Any::class.java, "_closeWaitJob"
        )
    }

    fun close() {
        closed = 1
        (closeWaitJobUpdater.getAndSet(this, null) as Job?)?.cancel()
    }
}
