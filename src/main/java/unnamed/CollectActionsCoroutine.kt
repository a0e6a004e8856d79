/*
 * Runs the protection-level event collection on the main thread. It switches to
 * Dispatchers.Main.immediate, which skips a redispatch when already there, then passes every
 * parameter unchanged to CollectEventsCoroutine.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

suspend fun CollectActionsCoroutine(
    incomingEvents: Flow<ActionBatch>,
    uiEventsBus: CoroutineScope,
    activityEventsBus: CoroutineScope,
    stateSignal: PendingAnimation,
    flashingFlag: MutableValue<Boolean>,
    visibilityState: MutableValue<Boolean>,
    listState: ScrollState,
    targetIndex: cy7
) {
    val mainContext = Dispatchers.Main.immediate
    // withContext suspends until collection ends, so an endless flow keeps this call alive until
    // it is cancelled.
    withContext(mainContext) {
        CollectEventsCoroutine(
            incomingEvents, uiEventsBus, activityEventsBus, stateSignal, flashingFlag, visibilityState, listState, targetIndex
        )
    }
}
