/*
 * Wraps a response whose bytes are already in memory: init attaches request and response wrappers
 * to this call, and every readResponseBody call wraps that same byte array.
 */
package unnamed

class BufferedHttpClientCall(
    client: PluginScope,
    request: ScopedHost,
    response: ResponseData,
    private val responseBody: ByteArray,
) : RequestResult(client) {

    init {
        setRequest(WrappedApplicationCall(call = this, applicationCall = request))
        setResponse(ResponseWrapper(call = this, data = response, body = responseBody))
    }

    override val isBodyReady: Boolean = true

    override suspend fun readResponseBody(): ByteReader {
        return ByteReader.fromBytes(responseBody)
    }
}
