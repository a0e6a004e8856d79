package org.nordatra.app.experiments.mtsJuniorExperiment.repository

import io.reactivex.Single

/**
 * The backend's MTS Junior calls: the web sign-in address for a provider and the MTS profile id of
 * the user with the given token.
 */
interface CodeRemoteGatewayMts {
    fun getMtsJrUrl(provider: String): Single<String>
    fun getMtsJrProfileId(token: String): Single<String>
}
