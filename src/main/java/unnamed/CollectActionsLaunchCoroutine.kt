/*
 * Collects batches of actions on the main thread and handles each action in order, launching a
 * dismissal of dismissible in the given scope when an Outcome is Success.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class CollectActionsLaunchCoroutine(
    private val flow: Flow<ActionBatch>,
    private val scope: CoroutineScope,
    private val dismissible: Dismissible2
) {
    suspend fun run() {
        // Dispatchers.Main.immediate skips re-dispatching when the caller is already on the main
        // thread.
        withContext(Dispatchers.Main.immediate) {
            flow.collect { actions ->
                for (action in actions) {
                    when (action) {
                        is Outcome -> {
                            // Only Success dismisses; any other Outcome is ignored.
                            if (action == Outcome.Success) {
                                // launch returns at once, so collection goes on without waiting
                                // for the dismissal.
                                scope.launch {
                                    dismissible.dismiss()
                                }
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
    }
}
