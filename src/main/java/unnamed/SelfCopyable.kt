package unnamed

/**
 * A throwable that can create a copy of itself.
 */
interface SelfCopyable<T> where T : Throwable, T : SelfCopyable<T> {
    /**
     * The return type is the implementing throwable itself, so copies need no cast.
     */
    fun createCopy(): T
}
