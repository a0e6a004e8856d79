/*
 * Fetches codes from the child API and converts each raw response through its own mapper.
 * Connection codes go through AddCodeMapper, and reset codes for a given child go through
 * ResetCodeMapper.
 */
package unnamed

import org.nordatra.app.newarch.service.connectChild.AddCodeMapper

class ConnectChildRemoteGateway(
    private val api: ChildApi,
    private val connectionCodeMapper: AddCodeMapper,
    private val resetCodeMapper: ResetCodeMapper,
    private val deviceUid: String
) {
    suspend fun getConnectionCode(): CodeResult2.Code {
        val response = api.getBlankParentAuthRelation()
        return connectionCodeMapper.mapToAddCode(response)
    }

    suspend fun getResetCode(childId: String): String {
        val response = api.resetMyChild(childId)
        return resetCodeMapper.map(response)
    }
}
