/*
 * Declares RxJava calls for a watch service. Most take a child id, while connect and diagnose take
 * a phone instead. Each call returns either a Single with one result or a Completable that only
 * signals completion or error.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchBooleanResponse
import org.nordatra.app.newarch.service.watch.api.WatchServerResult
import org.nordatra.app.newarch.model.WatchConnectResult
import io.reactivex.Completable
import io.reactivex.Single

interface WatchApi {
    fun setRole(childId: String, phone: String, role: String): Single<Boolean>

    fun setPhones(childId: String, phones: String): Single<Boolean>

    /**
     * locale and timeZone are nullable, so a connect call may be made without either.
     */
    fun connect(
        imei: String,
        phone: String,
        locale: String?,
        timeZone: String?
    ): Single<WatchConnectResult>

    fun sendNumbers(childId: String, numbers: List<String>): Single<WatchBooleanResponse>

    fun getTimeZone(childId: String): Single<String>

    fun setRoomNumber(childId: String, roomNumber: String): Completable

    fun getServerStatus(childId: String): Single<WatchServerResult>

    fun removeChild(childId: String): Completable

    fun diagnose(phone: String): Single<DiagnosticResult>

    /**
     * Takes the phones as one String, like setPhones, whereas sendNumbers takes a List.
     */
    fun updatePhones(childId: String, phones: String): Single<Boolean>
}
