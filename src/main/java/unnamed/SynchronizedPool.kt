package unnamed

/**
 * Synchronized version of [Pool] using a
 * lock to guard against concurrent access.
 */
open class SynchronizedPool<T : Any>(
    maxPoolSize: Int
) : Pool<T>(maxPoolSize) {

    /**
     * One private lock guards both acquire and release, so calls through these overrides never
     * interleave.
     */
    private val lock = Any()


    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
