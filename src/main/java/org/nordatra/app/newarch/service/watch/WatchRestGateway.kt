/*
 * Implements WatchRemoteGateway by calling WatchApi, sending each call's Single through
 * mapResponseExceptions and then reshaping the response for callers. Setter calls are reduced to
 * true, video-call actions become Completable by dropping the body, and data calls are copied
 * field by field into result types. Failures are never turned into values here; they stay errors
 * for WatchRepository to handle.
 */
package org.nordatra.app.newarch.service.watch

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.model.WatchConnectResult
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.service.watch.api.ConnectResult
import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchApi
import org.nordatra.app.newarch.service.watch.api.WatchServerResult
import org.nordatra.base.network.mapResponseExceptions

internal class WatchRestGateway(
    private val api: WatchApi
) : WatchRemoteGateway {

    /**
     * locale and timeZone may be null and are handed to WatchApi as they are.
     */
    override fun connect(
        imei: String,
        phone: String,
        locale: String?,
        timeZone: String?
    ): Single<WatchConnectResult> {
        // The status is kept twice, as the mapped WatchConnectStatus and as the raw code (rawStatus), so
        // callers can still see the exact value the server sent.
        return api.connect(imei, phone, locale, timeZone)
            .mapResponseExceptions()
            .map { response: ConnectResult ->
                WatchConnectResult(
                    childId = response.childId,
                    watchType = response.watchType,
                    parentChildId = response.parentChildId,
                    status = WatchConnectStatus.from(response.status),
                    rawStatus = response.status,
                    time = response.time
                )
            }
    }

    override fun setCenterPhone(
        childId: String,
        phone: String,
        role: String
    ): Single<Boolean> {
        // The response body is discarded and success becomes true. Because map runs only on
        // success, a failed request surfaces as onError and never as false. The other setters
        // follow the same pattern.
        return api.setCenterPhone(childId, phone, role)
            .mapResponseExceptions()
            .map { true }
    }

    override fun setWhiteList(
        childId: String,
        phones: String
    ): Single<Boolean> {
        return api.setWhiteList(childId, phones)
            .mapResponseExceptions()
            .map { true }
    }

    override fun setSosNumbers(
        childId: String,
        phone: String,
        sosIndex: String
    ): Single<Boolean> {
        return api.setSosNumbers(childId, phone, sosIndex)
            .mapResponseExceptions()
            .map { true }
    }

    override fun setPhoneBook(
        childId: String,
        phones: String
    ): Single<Boolean> {
        return api.setPhoneBook(childId, phones)
            .mapResponseExceptions()
            .map { true }
    }

    override fun switchServer(
        childId: String
    ): Single<WatchServerResult> {
        // Only watchServer and showPaywall are copied from the response into the WatchServerResult
        // returned to callers.
        return api.switchServer(childId)
            .mapResponseExceptions()
            .map {
                WatchServerResult(
                    watchServer = it.watchServer,
                    showPaywall = it.showPaywall
                )
            }
    }

    override fun getDiagnosticData(
        phone: String
    ): Single<DiagnosticResult> {
        // The four diagnostic fields are copied one to one into a DiagnosticResult, with nothing
        // filtered or defaulted.
        return api.getDiagnosticData(phone)
            .mapResponseExceptions()
            .map {
                DiagnosticResult(
                    action = it.action,
                    messages = it.messages,
                    instructions = it.instructions,
                    time = it.time
                )
            }
    }

    override fun startVideoCall(
        childId: String,
        roomNumber: String
    ): Completable {
        // ignoreElement keeps only completion or error, so whatever the server returns for this
        // call is dropped.
        return api.startVideoCall(childId, roomNumber)
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun getVideoCallToken(
        childId: String
    ): Single<String> {
        // Emits just the token field of the response.
        return api.getVideoCallToken(childId)
            .mapResponseExceptions()
            .map { it.token }
    }

    override fun cancelVideoCall(
        childId: String
    ): Completable {
        return api.cancelVideoCall(childId)
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun refuseAnswerVideoCall(
        childId: String,
        roomNumber: String
    ): Completable {
        // Refusing has the same shape as startVideoCall: it also needs the room number and
        // completes with no value.
        return api.refuseAnswerVideoCall(childId, roomNumber)
            .mapResponseExceptions()
            .ignoreElement()
    }

}
