package unnamed

/**
 * Converts data from [T] to [V]
 */
fun interface Mapper<T, V> {

    /**
     * The request context is passed with every call, not at construction.
     */
    fun map(source: T, params: RequestContext): V

}
