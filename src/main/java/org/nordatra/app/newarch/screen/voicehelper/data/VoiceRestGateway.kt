/*
 * Implements the remote gateway on top of VoiceApi and turns its responses into domain models.
 * Each API call passes through mapResponseExceptions before it is mapped. The setting write does
 * not use VoiceApi: it builds a SetSetting request and runs it synchronously inside a Completable.
 */
package org.nordatra.app.newarch.screen.voicehelper.data

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.newarch.screen.voicehelper.data.api.VoiceApi
import org.nordatra.app.newarch.screen.voicehelper.domain.model.AccountType
import org.nordatra.app.newarch.screen.voicehelper.domain.model.AuthCodeResult
import org.nordatra.app.newarch.screen.voicehelper.domain.model.ConnectionResult
import org.nordatra.auth.User
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.utils.Const

internal class VoiceRestGateway(private val api: VoiceApi) : VoiceRemoteGateway {

    /**
     * Only completion matters here, because ignoreElement discards the response body; the call
     * succeeds as soon as the Single emits.
     */
    override fun unlinkAccount(token: String, voiceUserId: String): Completable =
        api.unlinkAccount(token = token, yandexUserId = voiceUserId)
            .mapResponseExceptions()
            .ignoreElement()


    override fun getConnections(token: String): Single<List<ConnectionResult>> =
        api.getConnections(token)
            .mapResponseExceptions()
            .map {
                // Each raw type string is resolved through AccountType.from, so an unrecognised
                // type still produces a result instead of failing.
                it.accounts.map { response -> ConnectionResult(AccountType.from(response.type), response.userId) }
            }

    override fun getCode(token: String): Single<AuthCodeResult> =
        api.getCode(token)
            .mapResponseExceptions()
            .map { AuthCodeResult(it.code, it.ttl) }

    override fun setAliceSetting(user: User, settingValue: String): Completable = Completable.fromCallable {
        SetSetting(user, Const.SETTING_ALICE_ICON, settingValue).execute()
    }
}
