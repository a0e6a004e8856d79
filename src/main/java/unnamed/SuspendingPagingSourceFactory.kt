/*
 * Paging source factory: invoke builds a source on the caller's thread, and create builds one on
 * the given dispatcher.
 */
package unnamed

public class SuspendingPagingSourceFactory<Key : Any, Value : Any>(
    private val a: CoroutineDispatcher,
    private val b: () -> PagingSource<Key, Value>
) : () -> PagingSource<Key, Value> {

    override fun invoke(): PagingSource<Key, Value> = b()

    suspend fun create(): PagingSource<Key, Value> {
        return withContext(a) { b() }
    }
}
