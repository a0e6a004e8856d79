// Stand-in for the family-location backend: the paths of the sound-around, signal, SOS and log-sending parts.
package org.nordatra.backendstub

import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * Log archives the app uploads when asked for its logs: per account, the request ids answered and the
 * name of the file sent for each, in the order they came.
 */
class SoundEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val logUploads = ConcurrentHashMap<String, MutableList<Pair<Int, String>>>()

    /** The (request id, file name) pairs the account has uploaded, oldest first. */
    fun logUploadsOf(accountId: String): List<Pair<Int, String>> = logUploads[accountId]?.toList().orEmpty()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/geologs/save" -> call.account?.let { account ->
            val requestId = call.params["requestId"]?.toIntOrNull()
            val fileName = FILE_NAME.find(call.body)?.groupValues?.get(1)
            if (requestId == null || fileName.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No request id or file")
            } else {
                val uploads = logUploads.getOrPut(account.id) { mutableListOf() }
                synchronized(uploads) {
                    uploads += requestId to fileName
                    server.ok(JsonPrimitive(uploads.size))
                }
            }
        } ?: server.notSignedIn()
        else -> null
    }

    private companion object {
        val FILE_NAME = Regex("name=\"file\"; filename=\"([^\"]+)\"")
    }
}
