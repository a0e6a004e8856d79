package org.nordatra.app.newarch.service.rest.api

/**
 * Texts shown for failed API calls.
 */
interface ApiErrorTextProvider {

    /** The text for the server's error code; without a code, the text for a failure of unknown cause. */
    fun getTextForCode(code: Int? = null): String

    /** The text for a call that failed without an answer from the server. */
    fun getErrorText(): String
}
