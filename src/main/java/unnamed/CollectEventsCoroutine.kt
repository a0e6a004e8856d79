/*
 * Wraps the shared UI state in one EventFlowCollector and collects the batch flow with it, so
 * batches are handled one at a time in arrival order.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun CollectEventsCoroutine(
    uiEvents: Flow<ActionBatch>,
    outcomeBus: CoroutineScope,
    actionBus: CoroutineScope,
    stateSignal: PendingAnimation,
    flashingFlag: MutableValue<Boolean>,
    visibilityState: MutableValue<Boolean>,
    listState: ScrollState,
    targetIndex: cy7
) {
    val eventCollector = EventFlowCollector(
        outcomeBus, actionBus, stateSignal, flashingFlag, visibilityState, listState, targetIndex
    )
    // Suspends for as long as the flow keeps emitting.
    uiEvents.collect(eventCollector)
}
