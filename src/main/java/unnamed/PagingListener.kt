/*
 * Callback contract for paging: initial state, reset, load-state changes for each LoadType, and
 * general paging-state updates.
 */
package unnamed

internal interface PagingListener<Key : Any, Value : Any> {
    fun onInitialState(pagingState: PagingState<Key, Value>)
    fun onReset()
    fun onLoadStateChanged(loadType: LoadType, pagingState: PagingState<Key, Value>)
    fun onPagingStateChanged(pagingState: PagingState<Key, Value>)
}
