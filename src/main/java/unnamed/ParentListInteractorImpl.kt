/*
 * Loads a child's parent list. Without a network it returns Unknown. When the response has error 0
 * and at least one parent, it sends the hidden and visible counts to analytics and returns
 * Parents. Any other response or thrown error is logged and becomes Empty.
 */
package unnamed

import android.content.Context
import org.nordatra.network.NetworkUtils

class ParentListInteractorImpl(
    private val context: Context,
    private val parentListRepository: ChildProfileSource,
    private val parentAnalytics: ParentsListAnalytics
) : ParentListInteractor {

    override suspend fun getParentListResult(childId: String): ParentsState {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return ParentsState.Unknown()
        }
        return try {
            val response = parentListRepository.fetchChildProfile(childId)
            val profiles = response.parents

            if (response.error == 0 && !profiles.isNullOrEmpty()) {
                val hiddenMembersCount = profiles.count { it.isHidden }
                val visibleMembersCount = profiles.count { !it.isHidden }
                parentAnalytics.trackLoadSuccess(hiddenMembersCount, visibleMembersCount)
                ParentsState.Parents(profiles)
            } else {
                // This is thrown so the catch below turns a bad or empty response into Empty.
                throw IllegalStateException("Error for response $response")
            }
        } catch (t: Throwable) {
            Logger.logException(t)
            ParentsState.Empty()
        }
    }
}
