/*
 * Approves a pending parent–child connection through the family API and turns every outcome into
 * Success or ServerError, so callers see no exception other than coroutine cancellation.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException

class ApproveParentCommand(
    private val familyApi: ParentChildTieApi,
    private val context: Context
) : ApproveParent {

    override suspend fun approve(connection: UnapprovedConnection): ApproveParent.Result {
        return try {
            // Without Play Services, the API is never called and ServerError is returned.
            if (!PlayServicesChecker.isAvailable(context)) {
                return ApproveParent.Result.ServerError
            }
            val result = familyApi.approveChildRelation(
                childId = connection.childId,
                relationId = connection.relationId
            )
            // An answer with approved set to false is reported the same way as a failed call.
            if (result.approved) ApproveParent.Result.Success else ApproveParent.Result.ServerError
        } catch (e: CancellationException) {
            // Rethrown so cancellation of the calling coroutine still propagates instead of being
            // reported as ServerError by the catch below.
            throw e
        } catch (e: Exception) {
            ApproveParent.Result.ServerError
        }
    }

}
