package unnamed

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import org.nordatra.network.NetworkUtils

class RejectParentCommand(
    private val familyApi: ParentChildTieApi,
    private val context: Context
) : RejectParent {

    override suspend fun reject(connection: UnapprovedConnection): RejectParent.Result {
        return try {
            // Without a connection no request is sent, and the result is NoInternet rather than
            // ServerError.
            if (!NetworkUtils.isConnected(context)) {
                return RejectParent.Result.NoInternet
            }

            val response = familyApi.rejectChildRelation(connection.childId, connection.relationId)

            if (response.approved) RejectParent.Result.Success else RejectParent.Result.ServerError
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception thrown by the request is reported as ServerError.
            RejectParent.Result.ServerError
        }
    }
}
