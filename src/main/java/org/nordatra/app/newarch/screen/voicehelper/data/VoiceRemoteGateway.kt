/*
 * Declares the remote operations the voice helper needs: unlinking a linked account, listing
 * connections, fetching an authorization code, and storing a setting value for a user.
 */
package org.nordatra.app.newarch.screen.voicehelper.data

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.screen.voicehelper.domain.model.AuthCodeResult
import org.nordatra.app.newarch.screen.voicehelper.domain.model.ConnectionResult
import org.nordatra.auth.User

internal interface VoiceRemoteGateway {
    fun unlinkAccount(token: String, voiceUserId: String): Completable
    fun getConnections(token: String): Single<List<ConnectionResult>>
    fun getCode(token: String): Single<AuthCodeResult>
    fun setAliceSetting(user: User, settingValue: String): Completable
}
