/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor; each finished
 * task hands the next one to that executor.
 */
package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * An [Executor] that executes tasks in the order they were received in.
 */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable?>()
    private val lock = Any()
    private var active: Runnable? = null

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(Runnable { runAndScheduleNext(command) })
            // active is null only when nothing is queued or running, so only then does execute
            // start work itself.
            if (active == null) {
                scheduleNext()
            }
        }
    }

    private fun runAndScheduleNext(command: Runnable) {
        try {
            command.run()
        } finally {
            // The finally block keeps the queue moving even when a task throws.
            scheduleNext()
        }
    }

    fun scheduleNext() {
        synchronized(lock) {
            active = tasks.poll()
            if (active != null) {
                executor.execute(active)
            }
        }
    }
}
