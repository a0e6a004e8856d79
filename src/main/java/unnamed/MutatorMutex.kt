package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A mutual exclusion lock that gives priority to certain operations.
 * A new operation with an equal or higher [LocalVimeoScrollPriority] interrupts the current one;
 * an operation with a lower priority fails with a [CancellationException].
 */
class InternalMutatorMutex {
    private val currentMutator = AtomicReference<Mutator?>(null)
    private val mutatorMutex = Mutex()

    private class Mutator(val priority: LocalVimeoScrollPriority, val job: Job) {
        fun canInterrupt(other: Mutator) = priority >= other.priority

        // Ok to call multiple times
        fun cancel() = job.cancel()
    }

    /**
     * Run [block] with mutual exclusion of this mutex. Only one caller of [mutate]
     * can be running at a given time.
     *
     * Even after acquiring the lock, if a new mutation is attempted with an equal or higher
     * [priority], the job of this call is cancelled.
     *
     * @param priority of this mutation
     * @param block mutation code to run mutually exclusive with any other mutation.
     */
    suspend fun <R> mutate(
        priority: LocalVimeoScrollPriority,
        block: suspend () -> R
    ): R = coroutineScope {
        val mutator = Mutator(priority, coroutineContext[Job]!!)
        // The slot is replaced before waiting for the lock. A newcomer with equal or higher
        // priority therefore cancels the running block while that block still holds the lock.
        replaceMutatorWith(mutator)
        mutatorMutex.withLock {
            try {
                block()
            } finally {
                // This clears the slot only if no newer mutator has already replaced this one.
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }

    /**
     * This returns false at once if the lock is held. It never reads currentMutator, so it neither
     * cancels mutate calls nor is cancelled by them.
     */
    fun tryRunExclusive(block: () -> Unit): Boolean {
        val isLocked = mutatorMutex.tryLock()
        if (!isLocked) return false
        try {
            block()
        } finally {
            mutatorMutex.unlock()
        }
        return true
    }

    private fun replaceMutatorWith(mutator: Mutator) {
        // The loop retries when another caller swaps the slot between get and compareAndSet. A
        // lower-priority caller throws instead of waiting.
        while (true) {
            val oldMutator = currentMutator.get()
            if (oldMutator != null && !mutator.canInterrupt(oldMutator)) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (currentMutator.compareAndSet(oldMutator, mutator)) {
                oldMutator?.cancel()
                break
            }
        }
    }
}
