/*
 * Reads the whole response body into memory and returns a call wrapper that holds those bytes.
 */
package unnamed

suspend fun RequestResult.save(): RequestResult {
    val responseBody = response.content.readRemaining().readBytes()
    return BufferedHttpClientCall(client, request, response, responseBody)
}
