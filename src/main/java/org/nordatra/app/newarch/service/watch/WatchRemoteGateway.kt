/*
 * Declares the remote operations on a child's watch: linking a watch by IMEI and phone, pushing
 * phone lists and SOS slots, switching its server, fetching diagnostics, and managing video calls.
 * WatchRepository depends on this contract, and WatchRestGateway implements it over WatchApi.
 */
package org.nordatra.app.newarch.service.watch

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.model.WatchConnectResult
import org.nordatra.app.newarch.service.watch.api.DiagnosticResult
import org.nordatra.app.newarch.service.watch.api.WatchServerResult

interface WatchRemoteGateway {
    fun connect(
        imei: String,
        phone: String,
        locale: String?,
        timeZone: String?
    ): Single<WatchConnectResult>

    /**
     * In WatchRestGateway these Boolean results have no false case: each success maps to true, and
     * a failure comes as an error.
     */
    fun setCenterPhone(
        childId: String,
        phone: String,
        role: String
    ): Single<Boolean>

    fun setWhiteList(
        childId: String,
        phones: String
    ): Single<Boolean>

    fun setSosNumbers(
        childId: String,
        phone: String,
        sosIndex: String
    ): Single<Boolean>

    fun setPhoneBook(
        childId: String,
        phones: String
    ): Single<Boolean>

    fun switchServer(
        childId: String
    ): Single<WatchServerResult>

    fun getDiagnosticData(
        phone: String
    ): Single<DiagnosticResult>

    /**
     * Video-call actions that return Completable only signal success or error; getVideoCallToken
     * is the only one of them that returns data.
     */
    fun startVideoCall(
        childId: String,
        roomNumber: String
    ): Completable

    fun getVideoCallToken(
        childId: String
    ): Single<String>

    fun cancelVideoCall(
        childId: String
    ): Completable

    fun refuseAnswerVideoCall(
        childId: String,
        roomNumber: String
    ): Completable
}
