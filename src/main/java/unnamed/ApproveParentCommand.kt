package unnamed

import android.content.Context

class ApproveParentCommand(
    private val familyApi: ParentChildTieApi,
    private val context: Context
) : ParentCommand {

    override suspend fun execute(connection: UnapprovedConnection): ParentCommand.Result {
        return try {
            // Without Play Services, the API is never called and NotAvailable is returned.
            if (!PlayServicesChecker.isAvailable(context)) {
                return ParentCommand.Result.NotAvailable
            }
            val result = familyApi.approveChildRelation(
                childId = connection.childId,
                relationId = connection.relationId
            )
            if (result.approved) ParentCommand.Result.Approved else ParentCommand.Result.Failed
        } catch (e: Exception) {
            ParentCommand.Result.Failed
        }
    }

}
