/*
 * Passes both lookups straight to the remote gateway and returns its Single results unchanged,
 * with no caching or retry here.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.repository

import io.reactivex.Single

class CodeRepositoryMts(private val remoteGateway: CodeRemoteGatewayMts) {

    fun getMtsJrUrl(provider: String): Single<String> {
        return remoteGateway.getMtsJrUrl(provider)
    }

    fun getMtsJrProfileId(token: String): Single<String> {
        return remoteGateway.getMtsJrProfileId(token)
    }
}
