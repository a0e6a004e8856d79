package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Source of PushInfo items, delivered as a Flow.
 */
interface ItemsProvider {
    fun getItems(): Flow<PushInfo>
}
