package org.nordatra.network

/**
 * Reports a request that got no answer (code 0, with its cause) or an error code from the server.
 * method is the request's "method" query parameter, if any.
 */
fun interface ServerAvailabilityProblemsLogger {
    fun log(code: Int, throwable: Throwable?, method: String?, url: String)
}
