/*
 * Exposes two repository lookups, a web SSO URL and a profile id, as suspend functions on the IO
 * dispatcher. Each turns the repository's subscribe callbacks into a cancellable coroutine, stores
 * the result in MtsJuniorPrefs, then resumes the caller; errors are rethrown to the caller.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.CodeRepositoryMts
import org.nordatra.auth.UserManager

class MtsJrInteractorImpl(private val repository: CodeRepositoryMts,
                          private val mtsJuniorPrefs: MtsJuniorPrefs,
                          private val userManager: UserManager) : MtsJrInteractor {

    override suspend fun getWebSsoUrl(): String = withContext(Dispatchers.IO) {
        // Suspends until the success or error callback resumes the continuation, which may be
        // resumed only once.
        suspendCancellableCoroutine { continuation ->
            val disposable = repository.getMtsJrUrl("mts")
                .subscribe(
                        { url ->
                            mtsJuniorPrefs.mtsJrWebSsoUrl = url
                            // The pref is written before resuming, so the caller can read it from
                            // prefs once this returns.
                            continuation.resume(url)
                        },
                        { error ->
                            continuation.resumeWithException(error)
                        }
                )
            // Cancelling the coroutine disposes the subscription, so a late result does not reach
            // a dead continuation.
            continuation.invokeOnCancellation {
                disposable.dispose()
            }
        }
    }

    override suspend fun fetchMtsUserProfileId(): String = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            val disposable = repository.getMtsJrProfileId(userManager.user?.token?: "")
                    .subscribe(
                            { profileId ->
                                mtsJuniorPrefs.mtsJrProfileId = profileId.toString()
                                continuation.resume(profileId)
                            },
                            { error ->
                                continuation.resumeWithException(error)
                            }
                    )
            continuation.invokeOnCancellation {
                disposable.dispose()
            }
        }
    }
}
