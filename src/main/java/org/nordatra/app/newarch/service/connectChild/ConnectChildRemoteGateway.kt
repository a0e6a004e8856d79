/*
 * Wraps the API. The suspend calls for connection and reset codes pass each response through its
 * mapper, while the auth-code calls return RxJava Singles tagged with this device's UID.
 */
package org.nordatra.app.newarch.service.connectChild

import io.reactivex.Single
import org.nordatra.family.parent.ConnectResult

class ConnectChildRemoteGateway(
    private val api: ConnectChildApi,
    private val connectionCodeMapper: ConnectionCodeMapper,
    private val resetCodeMapper: ResetCodeMapper,
    private val deviceUid: String
) {
    suspend fun getResetCode(childId: String): String {
        return resetCodeMapper.map(dto = api.getResetCode(childId))
    }

    suspend fun getConnectionCode(): ConnectResult.ConnectionCode {
        return connectionCodeMapper.map(dto = api.getConnectionCode())
    }

    fun sendAuthCodeResponse(phone: String): Single<Boolean> {
        // Success means the error field equals 0; a null error counts as failure.
        return api.sendAuthCode(phone, deviceUid)
            .map { it.error != null && it.error == 0 }
    }

    fun confirmAuthCodeResponse(code: String): Single<Boolean> {
        return api.confirmationAuthCode(code, deviceUid)
            .map { it.result }
    }
}
