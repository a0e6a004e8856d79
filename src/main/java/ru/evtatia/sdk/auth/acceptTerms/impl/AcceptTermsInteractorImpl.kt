/*
 * Asks the enrollment repository to accept terms for a process and turns the outcome into an
 * AcceptTerms action. While the server answers with ErrorProcessingRequest, it waits and calls
 * again, up to five calls in total. A success response becomes EnrollmentSuccess. An error
 * response or a thrown failure becomes Fail.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsSuccessResponse
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.model.toFailure

internal class AcceptTermsInteractorImpl(
    private val enrollmentRepository: EnrollmentRepository
) : AcceptTermsInteractor {

    override suspend fun acceptTerms(processId: String): AcceptTerms.Action {
        // Retries while the server reports that the request is still being processed;
        // the last attempt returns its result as is.
        repeat(5) { attempt ->
            val result = enrollmentRepository.acceptTerms(processId)

            // Only a successful Result that holds an error response gives a non-null error here; a
            // thrown failure gives null, so it is never retried.
            val error = result.getOrNull()
                .let { it as? EnrollmentAcceptTermsErrorResponse? }
                ?.error

            // Attempts 0 to 3 wait and try again; attempt 4 goes to the else branch, so a fifth
            // ErrorProcessingRequest comes back as Fail.
            if (error is ErrorProcessingRequest && attempt < 4) {
                // delay reads retryAfter as milliseconds; a missing value retries at once, and
                // zero or a negative value does not suspend.
                delay(error.retryAfter?.toLong() ?: 0L)
            } else {
                return result.fold(
                    onSuccess = { response ->
                        when (response) {
                            is EnrollmentAcceptTermsSuccessResponse -> {
                                AcceptTerms.Action.EnrollmentSuccess(response.process)
                            }
                            is EnrollmentAcceptTermsErrorResponse -> {
                                // toFailure turns the error payload into the same Failure type
                                // used for thrown failures, so both paths end in Fail.
                                AcceptTerms.Action.Fail(response.error.toFailure())
                            }
                        }
                    },
                    onFailure = { throwable ->
                        AcceptTerms.Action.Fail(throwable as Failure)
                    }
                )
            }
        }

        return AcceptTerms.Action.Fail(TechnicalFailure())
    }
}
