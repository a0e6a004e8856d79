/*
 * Adds a nullable load-state flow and a suspending initial load to PagingListener.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface PagedStateSource<Key : Any, Value : Any> : PagingListener<Key, Value> {
    
    val state: StateFlow<LoadStates?>
    
    suspend fun load(): DataSource.InitialRefresh
}
