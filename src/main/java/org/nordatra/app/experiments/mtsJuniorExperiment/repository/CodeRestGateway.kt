/*
 * Implements the remote gateway over the Retrofit API: each call issues one request and turns its
 * response into a Single of String through a mapping extension.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.repository

import io.reactivex.Single
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.base.network.mapResponseMtsJrProfile

internal class CodeRestGateway(private val apiMtsJr: MtsJuniorApi) : CodeRemoteGatewayMts {

    override fun getMtsJrUrl(provider: String): Single<String> {
        return apiMtsJr.getMtsJrUrl(provider).mapResponseExceptions()
    }

    override fun getMtsJrProfileId(token: String): Single<String> {
        // Uses the profile-specific mapper because this endpoint returns
        // MtsJuniorUserProfileIdResponse rather than BaseStringResponse.
        return apiMtsJr.getMtsUserInfo(token).mapResponseMtsJrProfile()
    }
}
