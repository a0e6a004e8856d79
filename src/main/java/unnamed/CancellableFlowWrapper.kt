/*
 * Exposes a Flow as a TypedSource, wrapping each collector in CancellableCollector so cancellation
 * is checked before every emission.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CancellableFlowWrapper<T>(
    private val flow: Flow<T>
) : TypedSource<T> {

    override suspend fun collect(
        collector: FlowCollector<T>
    ) {
        flow.collect(
            CancellableCollector(
                collector
            )
        )
    }
}
