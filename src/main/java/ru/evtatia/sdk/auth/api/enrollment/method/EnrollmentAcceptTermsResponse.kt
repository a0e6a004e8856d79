package ru.evtatia.sdk.auth.api.enrollment.method

import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.ErrorData

/** The answer to accepting the terms in a registration process. */
sealed class EnrollmentAcceptTermsResponse

class EnrollmentAcceptTermsSuccessResponse(val process: EnrollmentProcess) : EnrollmentAcceptTermsResponse()

class EnrollmentAcceptTermsErrorResponse(val error: ErrorData) : EnrollmentAcceptTermsResponse()
