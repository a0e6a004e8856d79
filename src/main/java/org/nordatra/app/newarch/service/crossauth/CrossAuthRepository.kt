/*
 * Forwards each call unchanged to the API class, and every method returns that class's stream as
 * is. Error mapping, analytics and token updates therefore all happen in the API class, not here.
 */
package org.nordatra.app.newarch.service.crossauth

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.service.RepositoryResult

class CrossAuthRepository(
    private val api: CrossAuthApi
) {

    fun restoreAccountByAdId(adId: String): Completable {
        return api.restoreAccountByAdId(adId)
    }

    fun requestEmailConfirmation(email: String): Single<SetEmailOnRegDto> {
        return api.requestEmailConfirmation(email)
    }

    fun requestConfirmationCode(email: String): Single<Boolean> {
        return api.requestConfirmationCode(email)
    }

    fun requestConfirmationCodeCompletable(email: String): Completable {
        return api.requestConfirmationCodeCompletable(email)
    }

    /**
     * A nonzero error code arrives as error text inside the result rather than as a stream error.
     */
    fun authWithEmailAndCode(
        email: String,
        code: String,
    ): Single<RepositoryResult<ConfirmedEmailDto>> {
        return api.authWithEmailAndCode(email, code)
    }
}
