/*
 * Implements InteractorDelegate with a flow that emits one empty list and then completes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TimelineInteractorDelegate : InteractorDelegate {
    override fun observeItems(): Flow<List<FeedItemModel>> = flow { emit(emptyList()) }
}
