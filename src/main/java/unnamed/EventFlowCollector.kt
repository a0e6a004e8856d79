/*
 * Dispatches each ActionBatch element by element onto coroutine scopes. Each protection-level
 * action goes to StateEventHandler in a coroutine on outcomeBus, carrying actionBus and the shared
 * state holders, and a Success outcome starts EmptyActionHandler there as well. emit only launches
 * work, so it returns before the launched handlers finish.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class EventFlowCollector(
    private val outcomeBus: CoroutineScope,
    private val actionBus: CoroutineScope,
    private val stateSignal: PendingAnimation,
    private val flashingFlag: MutableValue<Boolean>,
    private val visibilityState: MutableValue<Boolean>,
    private val listState: ScrollState,
    private val targetIndex: cy7
) : FlowCollector<ActionBatch> {

    private suspend fun collectBatch(batchEvents: ActionBatch) {
        for (localEvent in batchEvents) {
            when (localEvent) {
                is ProtectionLevelAction -> {
                    outcomeBus.launch {
                        StateEventHandler(localEvent, actionBus, stateSignal, flashingFlag, visibilityState, listState, targetIndex)
                    }
                }
                is Outcome -> {
                    // Outcomes other than Success are dropped with no effect.
                    if (localEvent == Outcome.Success) {
                        outcomeBus.launch {
                            EmptyActionHandler()
                        }
                    }
                }
            }
        }
    }

    override suspend fun emit(value: ActionBatch) = collectBatch(value)
}
