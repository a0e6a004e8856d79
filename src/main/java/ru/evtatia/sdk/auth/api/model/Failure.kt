package ru.evtatia.sdk.auth.api.model

/** A failed call of the SDK's servers. */
open class Failure(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** The server could not be reached or answered something unreadable. */
class TechnicalFailure(message: String? = null, cause: Throwable? = null) : Failure(message, cause)

/** The server refused the step with [error] (the process expired, the data is wrong, ...). */
class FeatureFailure(val error: ErrorData) : Failure(error.type)

/** The server refused the values of [parameterNames] (null when it names none). */
class IllegalParametersFailure(val parameterNames: List<String>?) : Failure("IllegalParameters")
