/*
 * Implements WatchRepository by passing each call to WatchApi and reshaping the reply. Most
 * methods run the API's Single through unwrapAll. They then either map it with one of the mapper
 * objects or drop the value with ignoreElement, which turns it into a Completable. verifyNumbers
 * works differently: it wraps the numbers list in a NumbersRequest and returns the API's Single
 * without unwrapAll or mapping. The class keeps no state beyond the api reference.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchBooleanResponse
import org.nordatra.app.newarch.service.watch.api.WatchServerResult

class WatchRepositoryImpl(
    private val api: WatchApi,
) : WatchRepository {

    /**
     * PhonesAddMapper returns true for any value, so this Single only separates success from
     * failure. The Boolean the server sent is lost.
     */
    override fun addPhones(childId: String, phones: String): Single<Boolean> {
        return api.addPhones(childId, phones)
            .unwrapAll()
            .map(PhonesAddMapper)
    }

    override fun removePhones(childId: String, phones: String): Single<Boolean> {
        return api.removePhones(childId, phones)
            .unwrapAll()
            .map(PhonesRemoveMapper)
    }

    override fun connect(
        imei: String,
        phone: String,
        locale: String?,
        timeZone: String?,
    ): Single<WatchConnectResult> {
        return api.connect(imei, phone, locale, timeZone)
            .unwrapAll()
            .map(ConnectMapper)
    }

    override fun addRole(childId: String, phone: String, role: String): Single<Boolean> {
        return api.addRole(childId, phone, role)
            .unwrapAll()
            .map(RoleAddMapper)
    }

    override fun getWatchServer(childId: String): Single<WatchServerResult> {
        return api.getWatchServer(childId)
            .unwrapAll()
            .map(ServerResultMapper)
    }

    /**
     * ignoreElement keeps only completion or the error and discards the unwrapped value.
     */
    override fun unlinkChild(childId: String): Completable {
        return api.unlinkChild(childId)
            .unwrapAll()
            .ignoreElement()
    }

    override fun verifyNumbers(childId: String, numbers: List<String>): Single<WatchBooleanResponse> {
        return api.verifyNumbers(childId, NumbersRequest(numbers))
    }

    override fun getDiagnostic(phone: String): Single<DiagnosticResult> {
        return api.getDiagnostic(phone)
            .unwrapAll()
            .map(DiagnosticMapper)
    }

    override fun setRoomNumber(childId: String, roomNumber: String): Completable {
        return api.setRoomNumber(childId, roomNumber)
            .unwrapAll()
            .ignoreElement()
    }
    override fun getVideoCallToken(childId: String): Single<String> {
        return api.getVideoCallToken(childId)
            .unwrapAll()
            .map(TokenMapper)
    }
}
