/*
 * Reuses char arrays under a lock. recycle keeps an array only while the pooled total stays below
 * JsonPool's size limit, and obtain returns a pooled array or allocates a new one.
 */
package unnamed

open class CharArrayPool {

    private val pool = ObjectPool<CharArray>()
    private var currentSize = 0

    protected fun recycle(array: CharArray) {
        synchronized(this) {
            if (currentSize + array.size < JsonPool.getPoolSize()) {
                currentSize += array.size
                pool.put(array)
            }
        }
    }

    protected fun obtain(size: Int): CharArray {
        val array: CharArray? = synchronized(this) {
            pool.take()?.also {
                currentSize -= it.size
            }
        }
        // A pooled array is returned whatever its length; only a newly allocated array has the
        // requested size.
        return array ?: CharArray(size)
    }
}
