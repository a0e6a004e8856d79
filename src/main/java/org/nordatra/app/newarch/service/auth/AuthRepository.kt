/*
 * Deletes the account in a fixed order: it records an analytics event synchronously, then asks the
 * remote gateway to delete parent and child personal data, and only then removes local app data.
 * The whole chain runs on the io scheduler. If analytics keeps failing or both remote attempts
 * fail, the error reaches the subscriber and local data stays.
 */
package org.nordatra.app.newarch.service.auth

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.service.survey.AppDataRemover
import timber.log.Timber

class AuthRepository(
    private val authRemoteGateway: AuthRemoteGateway,
    private val analytics: AnalyticsTracker,
    private val appDataRemover: AppDataRemover
) {
    companion object {
        private const val ANALYTICS_EVENT = "deleteAccount_confirmed"
    }

    fun removeAccount(): Completable {
        return sendAnalytics()
            .andThen(removeRemoteAccount())
            .doOnComplete {
                // This runs only after the remote deletion (or its second attempt) completes, so
                // local data is never wiped while the server copy remains.
                appDataRemover.removeData()
            }
            .subscribeOn(Schedulers.io())
    }

    private fun sendAnalytics(): Completable {
        return Completable
            .fromAction {
                val isSuccess = analytics.trackSync(AnalyticsEvent.Empty(ANALYTICS_EVENT))
                Timber.tag("RemoveAccount").d("sendAnalytics isSuccess: $isSuccess")
                // Throwing turns a false result into an error, which lets retry(5) resubscribe,
                // giving up to six tracking attempts before the chain fails.
                if (!isSuccess) throw Exception("Can't send analytics: $ANALYTICS_EVENT")
            }
            .retry(5)
    }

    /**
     * Only the first remote call is logged; an error from the delayed second call passes straight
     * to removeAccount's subscriber.
     */
    private fun removeRemoteAccount(): Completable {
        return authRemoteGateway.deleteParentAndChildPersonalData()
            .doOnError {
                Timber.tag("RemoveAccount").d("removeRemoteAccount error")
            }
            .doOnComplete {
                Timber.tag("RemoveAccount").d("removeRemoteAccount success")
            }
            .onErrorResumeNext {
                // on failure, retry the remote deletion once after a 5 second delay
                Completable.complete()
                    .delay(5, TimeUnit.SECONDS)
                    .andThen(authRemoteGateway.deleteParentAndChildPersonalData())
            }

    }
}
