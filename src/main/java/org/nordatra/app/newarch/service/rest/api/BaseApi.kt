package org.nordatra.app.newarch.service.rest.api

import org.nordatra.app.newarch.service.RepositoryResult

/**
 * Base of the API wrappers: gives them the texts for the server's error codes.
 */
abstract class BaseApi(protected val errorTextProvider: ApiErrorTextProvider) {

    /** A server's answer: its error code (0 is success), its error text and its result. */
    interface Answer<T> {
        val error: Int?
        val errorText: String?
        val result: T?
    }

    /**
     * The answer's result, transformed, when the server reports success; else the server's text, or
     * the text for its code when it sent none.
     */
    protected fun <T, R> mapResponse(answer: Answer<T>, transform: (T) -> R): RepositoryResult<R> {
        val result = answer.result
        return if (answer.error == 0 && result != null) {
            RepositoryResult(transform(result))
        } else {
            RepositoryResult(errorText = answer.errorText?.takeIf { it.isNotEmpty() } ?: errorTextProvider.getTextForCode(answer.error))
        }
    }
}
