/*
 * Reacts to each action in an emitted batch. A Success outcome dismisses the dismissible on the
 * supplied scope. Other outcomes are ignored.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ActionCollector(
    private val scope: CoroutineScope,
    private val dismissible: Dismissible2
) : FlowCollector<ActionBatch> {
    override suspend fun emit(value: ActionBatch) {
        value.forEach { action ->
            when (action) {
                is Outcome -> {
                    if (action == Outcome.Success) {
                        // The dismissal is launched rather than awaited, so emit returns without
                        // waiting for it to finish.
                        scope.launch { dismissible.dismiss() }
                    }
                }
                is ContactsIntent -> {
                    scope.launch {

                    }
                }
            }
        }
    }
}
