/*
 * Domain entry point for the voice helper screen. It reads the current user from UserManager on
 * every call and forwards gateway requests with that user's token. The two icon-setting methods
 * first write and save the setting locally, then start the remote write without waiting for it.
 */
package org.nordatra.app.newarch.screen.voicehelper.domain

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.screen.voicehelper.data.VoiceRemoteGateway
import org.nordatra.app.newarch.screen.voicehelper.domain.model.AuthCodeResult
import org.nordatra.app.newarch.screen.voicehelper.domain.model.ConnectionResult
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.utils.Const

internal class VoiceInteractor(
    private val gateway: VoiceRemoteGateway,
    private val userManager: UserManager
) {

    private val user: User? get() = userManager.user
    /**
     * This is read fresh on every access. With no signed-in user the token becomes an empty string
     * and is still passed to the gateway.
     */
    private val token: String get() = user?.token.orEmpty()

    fun unlinkAccount(voiceUserId: String): Completable =
        gateway.unlinkAccount(token, voiceUserId)

    fun getConnections(): Single<List<ConnectionResult>> =
        gateway.getConnections(token)

    fun getCode(): Single<AuthCodeResult> =
        gateway.getCode(token)

    /**
     * The null check happens when the Completable is built, but the lambdas read user again when
     * it is subscribed. If the user has been cleared by then, requireNotNull throws and the
     * Completable errors.
     */
    fun setAliceOpened(): Completable = if (user != null) Completable
        .fromCallable {
            val localUser = requireNotNull(user)
            with(localUser) {
                setSetting(Const.SETTING_ALICE_ICON, ALICE_OPENED_SETTING)
            }
            userManager.updateUserData(user)
        }
        .andThen {
            val localUser = requireNotNull(user)
            // The remote write is subscribed separately with empty handlers, so its result,
            // including a failure, never reaches this Completable, which completes right after
            // starting it.
            gateway.setAliceSetting(localUser, ALICE_OPENED_SETTING).subscribe({}, {})
            it.onComplete()
        }
    else Completable.complete()

    fun setAliceCanceled(): Completable = if (user != null) Completable
        .fromCallable {
            val localUser = requireNotNull(user)
            with(localUser) {
                setSetting(Const.SETTING_ALICE_ICON, ALICE_CANCELED_SETTING)
            }
            userManager.updateUserData(user)
        }
        .andThen {
            val localUser = requireNotNull(user)
            gateway.setAliceSetting(localUser, ALICE_CANCELED_SETTING).subscribe({}, {})
            it.onComplete()
        }
    else Completable.complete()

    companion object {
        private const val ALICE_OPENED_SETTING = "opened"
        private const val ALICE_CANCELED_SETTING = "canceled"
    }
}
