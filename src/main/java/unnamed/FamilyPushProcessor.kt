/*
 * Handles "TAR" pushes once start() registers it with the push distributor. For each one it finds
 * the child named by the push's childId. If that child is approved and has an unapproved
 * connection, it shows the approve screen. Lookups run on an IO-dispatched scope, while the screen
 * is opened on the main thread.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.parent.impl.presentation.connectnewparent.existingparent.OldParentRouter
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushProcessor
import org.nordatra.pushes.toAppPushInfo

internal class FamilyPushProcessor (
    private val pushDistributor: PushDistributor,
    private val childrenInteractor: ChildrenInteractor,
    private val oldParentRouter: OldParentRouter,
    private val unapprovedConnections: ConnectionsSource
) : PushProcessor {

    /**
     * Each accepted push runs as its own coroutine here, so process returns true before the
     * lookups finish.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    fun start() {
        pushDistributor.addProcessor(this)
    }

    /** A "TAR" push is taken here and processed on the scope; the other processors get the rest. */
    override fun process(push: org.nordatra.pushes.PushInfo): Boolean {
        val appPush = push.toAppPushInfo()
        if (!isCorrectPushToProcess(appPush)) return false
        coroutineScope.launch { process(appPush) }
        return true
    }

    fun isCorrectPushToProcess(push: PushInfo): Boolean {
        Logger.forTag("debug_pushes").log("FamilyPushProcessor isCorrectPushToProcess: $push")

        // Exact, case-sensitive type match.
        val isTarPush = push.type == "TAR"

        Logger.forTag("debug_pushes").log("FamilyPushProcessor isCorrectPushToProcess? $isTarPush")

        return isTarPush
    }

    suspend fun process(push: PushInfo) {
        Logger.forTag("debug_pushes").log("FamilyPushProcessor process: $push")

        val data = push.data

        val childId = data.optString("childId")
        // When no child has this id, processing ends quietly.
        val childDto = childrenInteractor.getChildById(childId) ?: return

        // Children with any status other than approved are skipped.
        if (childDto.status != ChildStatus.approved) return

        val connections = unapprovedConnections.getConnections()

        // Any non-Success result shows nothing. Connections are matched by their childId rendered
        // as a string.
        if (connections is ConnectionsSource.Result.Success) {
            val connection = connections.connections.firstOrNull {
                it.childId.toString() == childId
            } ?: return

            // The approve screen is shown on the main thread, where the navigator works.
            withContext(Dispatchers.Main) {
                oldParentRouter.showApproveFragment(
                    childDto,
                    connection
                )
            }
        }

    }
}
