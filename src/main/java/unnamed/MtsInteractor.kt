/*
 * Turns two repository Rx calls into suspend functions, caching each result in mtsJuniorPrefs
 * before returning it.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MtsInteractor(
    private val repository: AuthRepository,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val userProvider: UserProvider,
) {
    suspend fun fetchMtsUserProfileId(): String = withContext(x33.b()) {
        // A success resumes the coroutine with the value, and an error is rethrown from the
        // suspend call.
        suspendCancellableCoroutine { continuation ->
            val disposable = repository.fetchByToken(userProvider.get()?.id.orEmpty())
                .subscribe(
                    {
                        // Stored before resuming, so callers see the prefs already updated when
                        // the call returns.
                        mtsJuniorPrefs.profileId = it.toString()
                        continuation.resume(it)
                    },
                    { continuation.resumeWithException(it) },
                )
            // Cancelling the calling coroutine disposes the Rx subscription so its callbacks stop
            // firing.
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Same pattern as fetchMtsUserProfileId, requesting the fixed provider id "mts" and saving the
     * returned URL as webSsoUrl.
     */
    suspend fun getWebSsoUrl(): String = withContext(x33.b()) {
        suspendCancellableCoroutine { continuation ->
            val disposable = repository.fetchByProvider(providerId = "mts")
                .subscribe(
                    { ssoUrl ->
                        mtsJuniorPrefs.webSsoUrl = ssoUrl
                        continuation.resume(ssoUrl)
                    },
                    { error ->
                        continuation.resumeWithException(error)
                    },
                )
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }
}
