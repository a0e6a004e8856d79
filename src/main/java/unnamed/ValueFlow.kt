/*
 * A Flow type that redeclares collect without adding members.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface ValueFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>)
}
