/*
 * Wraps the delete-personal-data call as a Completable by mapping response errors and dropping the
 * response body.
 */
package org.nordatra.app.newarch.service.auth

import io.reactivex.Completable
import org.nordatra.base.network.mapResponseExceptions

class AuthRemoteGateway(private val authApi: AuthApi) {

    fun deleteParentAndChildPersonalData(): Completable {
        return authApi.deleteParentAndChildPersonalData()
            .mapResponseExceptions()
            .ignoreElement()
    }
}
