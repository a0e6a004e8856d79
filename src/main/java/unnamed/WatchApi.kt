package unnamed

import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchBooleanResponse
import org.nordatra.app.newarch.service.watch.api.WatchServerResult

/**
 * Every call is keyed by childId except connect, which uses imei and phone, and diagnose, which
 * uses phone only.
 */
interface WatchApi {
    fun setRole(childId: String, phone: String, role: String): qjb<Boolean>

    fun setPhones(childId: String, phones: String): qjb<Boolean>

    /**
     * Locale and timeZone are the only parameters that may be null.
     */
    fun connect(
        imei: String,
        phone: String,
        locale: String?,
        timeZone: String?
    ): qjb<WatchConnectResult>

    fun sendNumbers(childId: String, numbers: List<String>): qjb<WatchBooleanResponse>

    fun getTimeZone(childId: String): qjb<String>

    fun setRoomNumber(childId: String, roomNumber: String): en1

    fun getServerStatus(childId: String): qjb<WatchServerResult>

    fun removeChild(childId: String): en1

    fun diagnose(phone: String): qjb<DiagnosticResult>

    fun updatePhones(childId: String, phones: String): qjb<Boolean>
}
