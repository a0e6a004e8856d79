/*
 * Forwards watch operations to the remote gateway. bindDevice is the only call with logic of its
 * own: it fills in the locale language and timezone from the current user's settings, and turns
 * two server error codes into ordinary results. Every other method returns the gateway's Rx type
 * unchanged.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchBooleanResponse
import org.nordatra.app.newarch.service.watch.api.WatchServerResult
import org.nordatra.base.errors.ServerException

class WatchRepository2(
    private val remoteGateway: WatchRepository,
    private val userProvider: UserProvider
) {

    fun getChildInfo(childId: String): Completable = remoteGateway.getChildInfo(childId)

    fun bindDevice(imei: String, phone: String): Single<WatchConnectResult> {
        val currentUser = userProvider.get()

        // Without a current user, both language and timezone go to the gateway as null.
        val language = currentUser?.let {
            WatchSettingsHelper.getLocaleLanguage(it.settings)
        }
        val timezone = currentUser?.let {
            WatchSettingsHelper.getLocaleTimezone(it.settings)
        }

        // Only ServerException errors are examined. Any other error, and any server status other
        // than 3 or 6, is re-emitted as an error.
        return remoteGateway.bindDevice(imei, phone, language, timezone)
            .onErrorResumeNext { error ->
                val serverError = error as? ServerException ?: return@onErrorResumeNext Single.error(
                    error
                )
                // Example: a ServerException with status 6 becomes a successful WatchConnectResult
                // with status MASS_ID and statusCode 6, so subscribers see a value, not an error.
                val resultSingle = when (serverError.statusCode) {
                    3 -> WatchConnectResult.create(
                        status = ConnectionStatus.NOT_VALID_DATA,
                        statusCode = serverError.statusCode
                    )
                    6 -> WatchConnectResult.create(
                        status = ConnectionStatus.MASS_ID,
                        statusCode = serverError.statusCode
                    )
                    else -> return@onErrorResumeNext Single.error(error)
                }
                Single.just(resultSingle)
            }
    }

    fun checkDiagnostics(phone: String): Single<DiagnosticResult> =
        remoteGateway.checkDiagnostics(phone)


    fun getWatchStatus(childId: String): Single<String> = remoteGateway.getWatchStatus(childId)


    fun setWatchRole(childId: String, phone: String, role: String): Single<Boolean> =
        remoteGateway.setWatchRole(childId, phone, role)


    fun setPhoneNumbers(childId: String, phones: String): Single<Boolean> =
        remoteGateway.setPhoneNumbers(childId, phones)


    fun checkNumbers(childId: String, numbers: List<String>): Single<WatchBooleanResponse> =
        remoteGateway.checkNumbers(childId, numbers)


    fun setAllowedPhones(childId: String, phones: String): Single<Boolean> =
        remoteGateway.setAllowedPhones(childId, phones)


    fun createRoom(childId: String, roomNumber: String): Completable =
        remoteGateway.createRoom(childId, roomNumber)


    fun getWatchServerResult(childId: String): Single<WatchServerResult> =
        remoteGateway.getWatchServerResult(childId)
}
