package unnamed

import android.content.Context

class RejectParentCommand(
    private val familyApi: ParentChildTieApi,
    private val context: Context
) : ParentCommand {

    override suspend fun execute(connection: UnapprovedConnection): ParentCommand.Result {
        return try {
            // Without a connection no request is sent, and the result is Skipped rather than
            // Failure.
            if (!NetworkUtils.isConnected(context)) {
                return ParentCommand.Result.Skipped
            }

            val response = familyApi.rejectChildRelation(connection.childId, connection.relationId)

            if (response.approved) ParentCommand.Result.Success else ParentCommand.Result.Failure
        } catch (e: Exception) {
            // Any exception thrown by the request is reported as Failure.
            ParentCommand.Result.Failure
        }
    }
}
