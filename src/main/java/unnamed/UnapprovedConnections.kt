package unnamed

import com.fasterxml.jackson.core.JsonProcessingException
import java.io.IOException
import java.util.Date
import retrofit2.HttpException

/**
 * The new parents waiting for the family's approval, as the backend lists them: an error code or an
 * unreadable answer is Unavailable, no connection NoInternet.
 */
class UnapprovedConnections(private val api: ParentChildTieApi) : ConnectionsSource {

    override suspend fun getConnections(): ConnectionsSource.Result {
        val status = try {
            api.checkNewParentApprovalRequired()
        } catch (e: JsonProcessingException) {
            return ConnectionsSource.Result.Unavailable
        } catch (e: HttpException) {
            return ConnectionsSource.Result.Unavailable
        } catch (e: IOException) {
            return ConnectionsSource.Result.NoInternet
        }
        if (status.code != 0) return ConnectionsSource.Result.Unavailable
        return ConnectionsSource.Result.Success(
            status.connections.orEmpty().map {
                UnapprovedConnection(it.relationId, it.childId, Date(it.connectionTime), it.parentRegion, it.parentDevice)
            }
        )
    }
}
