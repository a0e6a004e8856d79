package org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor

/**
 * MTS Junior sign-in: the web sign-in address and the user's MTS profile id, each kept in the
 * MTS Junior preferences once received.
 */
interface MtsJrInteractor {
    suspend fun getWebSsoUrl(): String
    suspend fun fetchMtsUserProfileId(): String
}
