/*
 * Wraps WatchRemoteGateway for callers and adds the signed-in user's language and time zone to
 * connect. connect maps two ServerException codes to WatchConnectStatus results, and checkNumbers
 * folds its SOS slot writes into one WatchBooleanResponse. Failures of any other kind still reach
 * subscribers as errors.
 */
package org.nordatra.app.newarch.service.watch

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.newarch.model.WatchConnectResult
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchBooleanResponse
import org.nordatra.app.newarch.service.watch.api.WatchServerResult
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.errors.ServerException

/**
 * Thin layer over WatchRemoteGateway. Only connect and checkNumbers add logic; every other method passes its
 * arguments straight through.
 */
class WatchRepository(
    private val remoteGateway: WatchRemoteGateway,
    private val userManager: UserManager
) {

    fun connect(
        imei: String,
        phone: String
    ): Single<WatchConnectResult> {
        // With no signed-in user both values stay null and the gateway gets a null locale and
        // timeZone; UserSettings is consulted only when a user exists.
        val user: User? = userManager.user
        val language: String? = user?.let(UserSettings::getLanguage)
        val timeZone: String? = user?.let(UserSettings::getTimeZone)
        return remoteGateway.connect(imei = imei, phone = phone, locale = language, timeZone = timeZone)
            .onErrorResumeNext {
                // A ServerException with status code 3 becomes a successful emission, so
                // subscribers get onSuccess with NOT_VALID_DATA and the code 3 instead of onError.
                if (it is ServerException && it.statusCode == 3) {
                    return@onErrorResumeNext Single.just(
                        WatchConnectResult.create(WatchConnectStatus.NOT_VALID_DATA, it.statusCode)
                    )
                }
                // Code 6 is handled the same way and produces MASS_ID with the code 6.
                if (it is ServerException && it.statusCode == 6) {
                    return@onErrorResumeNext Single.just(
                        WatchConnectResult.create(WatchConnectStatus.MASS_ID, it.statusCode)
                    )
                }
                // Any other error, including a ServerException with a different code, passes on
                // unchanged to the subscriber.
                return@onErrorResumeNext Single.error(it)
            }
    }

    /**
     * Forwards to the gateway's setCenterPhone; with WatchRestGateway bound, the result is true on
     * success and a failure arrives as an error, not as false.
     */
    fun setCentralNumber(
        childId: String,
        phone: String,
        role: String
    ): Single<Boolean> {
        return remoteGateway.setCenterPhone(childId, phone, role)
    }

    fun setPhoneBook(
        childId: String,
        phones: String
    ): Single<Boolean> {
        return remoteGateway.setPhoneBook(childId, phones)
    }

    fun setWhiteList(
        childId: String,
        phones: String
    ): Single<Boolean> {
        return remoteGateway.setWhiteList(childId, phones)
    }

    /**
     * Writes a single slot; checkNumbers calls this same gateway method once per slot, with
     * sosIndex set to SOS1, SOS2 or SOS3.
     */
    fun setSosNumbers(
        childId: String,
        phone: String,
        sosIndex: String
    ): Single<Boolean> {
        return remoteGateway.setSosNumbers(childId, phone, sosIndex)
    }

    /**
     * Sends the watch's three SOS numbers slot by slot (SOS1 to SOS3, an empty one as ""); the answer's
     * error is 0 when all were taken, else the code of the first slot the server refused.
     */
    fun checkNumbers(childId: String, numbers: List<String?>): Single<WatchBooleanResponse> =
        Observable.fromIterable(numbers.withIndex().toList())
            .concatMapCompletable { (index, phone) ->
                remoteGateway.setSosNumbers(childId, phone.orEmpty(), "SOS${index + 1}").ignoreElement()
            }
            .toSingleDefault(WatchBooleanResponse(0, true))
            .onErrorResumeNext { error: Throwable ->
                if (error is ServerException) Single.just(WatchBooleanResponse(error.statusCode, false)) else Single.error(error)
            }

    fun switchServer(
        childId: String
    ): Single<WatchServerResult> {
        return remoteGateway.switchServer(childId)
    }

    fun getDiagnosticData(
        phone: String
    ): Single<DiagnosticResult> {
        return remoteGateway.getDiagnosticData(phone)
    }

    /**
     * The video-call methods forward unchanged, so gateway errors, ServerException included, reach
     * the caller without the mapping that connect applies.
     */
    fun startVideoCall(
        childId: String,
        roomNumber: String
    ): Completable {
        return remoteGateway.startVideoCall(childId, roomNumber)
    }

    fun getVideoCallToken(
        childId: String
    ): Single<String> {
        return remoteGateway.getVideoCallToken(childId)
    }

    fun cancelVideoCall(
        childId: String
    ): Completable {
        return remoteGateway.cancelVideoCall(childId)
    }

    fun refuseAnswerVideoCall(
        childId: String,
        roomNumber: String
    ): Completable {
        return remoteGateway.refuseAnswerVideoCall(childId, roomNumber)
    }

}
