/*
 * Picks the concurrent or sequential TaskExecutor from one flag.
 */
package unnamed

fun createExecutor(concurrent: Boolean): TaskExecutor {
    return if (concurrent) {
        ConcurrentTaskExecutor()
    } else {
        SequentialTaskExecutor()
    }
}
