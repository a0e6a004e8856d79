/*
 * Wraps the adapter calls and turns raw responses into results for callers. Error codes pick the
 * outcome, some branches log analytics events, and a restored token is handed to the user manager.
 * Error text for failed code logins comes from the base class's error text provider.
 */
package org.nordatra.app.newarch.service.crossauth

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.rest.api.BaseApi
import org.nordatra.auth.UserManager
import org.nordatra.base.network.mapResponseExceptions
import org.koin.core.component.KoinComponent

class CrossAuthApi(
    private val crossAuthAdapter: CrossAuthAdapter,
    private val tracker: AnalyticsTracker,
    errorTextProvider: ApiErrorTextProvider,
    private val deviceUid: String,
    private val userManager: UserManager
) : BaseApi(errorTextProvider), KoinComponent {

    fun restoreAccountByAdId(adId: String): Completable {
        return crossAuthAdapter.restoreAccountByAdId(adId).doOnSuccess {
            // An error code other than 0, or a missing result, throws inside doOnSuccess, so the
            // Completable fails instead of completing.
            if (it.error != 0 || it.result == null) {
                throw Exception("Can't restore account")
            }
            // The result is cast to a String token and stored with the "adid" tag. Only the
            // completion signal reaches the caller.
            userManager.updateUserTokenIfNeeded(it.result as String, "adid")
        }.ignoreElement()
    }

    fun requestEmailConfirmation(email: String): Single<SetEmailOnRegDto> {
        return crossAuthAdapter.requestEmailConfirmation(email).map {
            // Both success branches need result true. For example, result true with error 10
            // tracks the popup event and gives AlreadyConfirmed, while result false with error 0
            // gives Error.
            when {
                it.result && it.error == 0 -> SetEmailOnRegDto.Success
                it.result && it.error == 10 -> {
                    tracker.track(AnalyticsEvent.Empty("email_enter_show_popup_old_user"))
                    SetEmailOnRegDto.AlreadyConfirmed
                }
                else -> SetEmailOnRegDto.Error
            }
        }
    }

    fun requestConfirmationCode(email: String): Single<Boolean> {
        // Only the error code decides the outcome, and error 0 maps to true.
        return crossAuthAdapter.requestConfirmationCode(email, deviceUid).map { it.error == 0 }
    }

    fun requestConfirmationCodeCompletable(email: String): Completable {
        // Failures pass through mapResponseExceptions, and callers see only completion or an
        // error.
        return crossAuthAdapter.requestConfirmationCode(email, deviceUid).mapResponseExceptions().ignoreElement()
    }

    fun authWithEmailAndCode(
        email: String,
        code: String,
    ): Single<RepositoryResult<ConfirmedEmailDto>> {
        return crossAuthAdapter.authWithEmailAndCode(email, code).map {
            trackAndReturnResult(it)
        }
    }

    private fun trackAndReturnResult(it: AuthWithEmailResponse): RepositoryResult<ConfirmedEmailDto> {
        // Error 0 casts result to the Result type. Any other code, including null, takes the else
        // branch, where a null code fails the !! check and makes the Single error.
        return if (it.error == 0) {
            tracker.track(AnalyticsEvent.Empty("email_code_entered_true"))
            val result = it.result as AuthWithEmailResponse.Result
            RepositoryResult(data = ConfirmedEmailDto(token = result.newToken, email = result.email))
        } else {
            tracker.track(AnalyticsEvent.Empty("email_code_entered_false"))
            RepositoryResult(errorText = errorTextProvider.getTextForCode(it.error!!))
        }
    }
}
