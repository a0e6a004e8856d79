package unnamed

import kotlinx.coroutines.CoroutineScope

internal class FamilyPushProcessor (
    pushDistributor: PushDistributor,
    private val childrenInteractor: ChildrenInteractor2,
    private val oldParentRouter: OldParentRouter,
    private val unapprovedConnections: ConnectionsSource2
) : BasePushHandler(CoroutineScope(Presets.secondary), pushDistributor) {
    override fun isCorrectPushToProcess(push: PushInfo): Boolean {
        Logger.forTag("debug_pushes").log("FamilyPushProcessor isCorrectPushToProcess: $push")

        // Only pushes of type "TAR" are handled; all others are rejected here.
        val isTarPush = push.type == "TAR"

        Logger.forTag("debug_pushes").log("FamilyPushProcessor isCorrectPushToProcess? $isTarPush")

        return isTarPush
    }

    override suspend fun process(push: PushInfo) {
        Logger.forTag("debug_pushes").log("FamilyPushProcessor process: $push")

        val data = push.data

        val childId = data.optString("childId")
        val childDto = childrenInteractor.getChildById(childId) ?: return

        // Unknown children and children that are not approved end processing without any action.
        if (childDto.status != ChildStatus.approved) return

        val connections = unapprovedConnections.getConnections()

        // A failed connections fetch is ignored, and nothing is shown.
        if (connections is ConnectionsSource2.Result.Success) {
            // Connection child ids are compared in string form against the push's childId; no
            // match means no approve screen.
            val connection = connections.connections.firstOrNull {
                it.childId.toString() == childId
            } ?: return

            oldParentRouter.showApproveFragment(
                childDto,
                connection
            )
        }

    }
}
