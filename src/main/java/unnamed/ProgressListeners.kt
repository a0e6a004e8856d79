/*
 * Wraps a Ktor response so that reading its body reports progress to a suspend listener.
 */
package unnamed

import io.ktor.client.call.wrapWithContent
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.observable
import io.ktor.http.contentLength
import io.ktor.util.AttributeKey
import io.ktor.util.InternalAPI

private val uploadProgressKey = AttributeKey<suspend (Long, Long) -> Unit>("UploadProgressListenerAttributeKey")
private val downloadProgressKey = AttributeKey<suspend (Long, Long) -> Unit>("DownloadProgressListenerAttributeKey")

@OptIn(InternalAPI::class)
internal fun HttpResponse.withProgressListener(
    listener: suspend (bytesSentTotal: Long, contentLength: Long) -> Unit
): HttpResponse {
    // The listener receives bytes read so far and the header's content length.
    val requestWithProgress = content.observable(coroutineContext, contentLength(), listener)

    // The observed channel becomes the body of a new call, whose response is returned.
    return call.wrapWithContent(requestWithProgress).response
}
