/*
 * Wraps an existing request so its body is read from a byte array. Method, URL, headers, trailers
 * and attributes come from origin, and the coroutine context gains a fresh Job.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class ByteArrayHttpRequest(
    override val call: BufferedHttpClientCall,
    body: ByteArray,
    origin: HttpRequest
) : HttpRequest() {
    private val job: Job = Job()

    override val method = origin.method
    override val url = origin.url
    override val headers = origin.headers
    override val trailers = origin.trailers
    override val attributes = origin.attributes
    override val coroutineContext: CoroutineContext = origin.coroutineContext + job
    override val content: ByteReadChannel = fromBytes(body)
}
