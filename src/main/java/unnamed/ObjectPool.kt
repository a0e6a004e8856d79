package unnamed

/**
 * take hands instances out and offer returns them. When offer returns false, the pool did not keep
 * the instance.
 */
interface ObjectPool<T : Any> {
    /**
     * Tries to reclaim previously allocated [instance] to the pool.
     *
     * @param instance for reclaim.
     * @return `true` if instance was reclaimed, `false` otherwise.
     */
    fun offer(instance: T): Boolean

    /**
     * Tries to take previously allocated instance.
     */
    fun take(): T
}
