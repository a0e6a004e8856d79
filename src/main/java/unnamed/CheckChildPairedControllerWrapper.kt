/*
 * Exposes the child reported by a CheckChildPairedController as a flow: each collection of
 * pairedChildFlow starts the controller, relays the shared state flow, and disposes the
 * controller's subscriptions when that collector is cancelled.
 */
package unnamed

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ChildPairedProvider

class CheckChildPairedControllerWrapper : ChildPairedProvider, CheckChildPairedController.Callback {

    private val controller = CheckChildPairedController(this)

    /**
     * Starts null, so new collectors first get null or the latest child; reset sets it back to
     * null.
     */
    private val pairedChild = MutableStateFlow<Child?>(null)
    override val pairedChildFlow: Flow<Child?>
        get() = channelFlow {
            launch {
                pairedChild.collect { trySend(it) }
            }
            controller.start()
            awaitClose { controller.disposeSubscriptions() }
        }

    override fun onChildPaired(child: Child) {
        pairedChild.value = child
    }

    fun reset() {
        pairedChild.value = null
        controller.stop()
    }

    override fun setChildId(childId: String) {
        controller.bindRelation(childId)
    }
}
