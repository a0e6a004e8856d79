/*
 * Flattens a request's headers and its content's headers into single key/value pairs passed to a
 * callback. Content-Length and Content-Type are skipped in the loop and emitted last, preferring
 * the content's own values over either header set. A default User-Agent is added when none is
 * given and the platform is not a browser.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

private val clientName = "Ktor client"

// Headers whose values are passed on one by one instead of joined.
private val ignoredHeaders: Set<String> = setOf(
    HttpHeaders.k(),
    HttpHeaders.m(),
    HttpHeaders.q(),
    HttpHeaders.o(),
    HttpHeaders.p()
)

/**
 * Throws a NullPointerException if the current coroutine has no CallContextElement.
 */
public suspend fun currentCallId(): CoroutineContext =
    coroutineContext[CallContextElement]!!.callContext

internal fun mergeRequestHeaders(
    requestHeaders: Headers,
    content: OutgoingContent,
    block: (key: String, value: String) -> Unit
) {
    // Request headers are appended first, so for a repeated name their values come before the
    // content's values.
    val mergedHeaders = buildHeaders {
        appendAll(requestHeaders)
        appendAll(content.headers)
    }

    mergedHeaders.forEach { key, values ->
        if (HttpHeaders.ContentLength == key) return@forEach
        if (HttpHeaders.ContentType == key) return@forEach

        if (key in ignoredHeaders) {
            values.forEach { value -> block(key, value) }
            return@forEach
        }

        // Cookie values are joined with "; " and others with a comma, so a=1 and b=2 become "a=1;
        // b=2".
        if (HttpHeaders.Cookie == key) {
            block(key, values.joinToString("; "))
        } else {
            block(key, values.joinToString(","))
        }
    }

    // Fall back to the default client name when no User-Agent header was given.
    if (
        requestHeaders[HttpHeaders.UserAgent] == null &&
        content.headers[HttpHeaders.UserAgent] == null &&
        isPlatformAllowed()
    ) {
        block(HttpHeaders.UserAgent, clientName)
    }

    val contentType = content.contentType?.toString()
        ?: content.headers[HttpHeaders.ContentType]
        ?: requestHeaders[HttpHeaders.ContentType]
    val contentLength = content.contentLength?.toString()
        ?: content.headers[HttpHeaders.ContentLength]
        ?: requestHeaders[HttpHeaders.ContentLength]

    contentType?.let { block(HttpHeaders.ContentType, it) }
    contentLength?.let { block(HttpHeaders.ContentLength, it) }
}

private fun isPlatformAllowed(): Boolean = !PlatformUtils.IS_BROWSER
