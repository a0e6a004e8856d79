/*
 * Uploads a log zip for a request id. It logs the attempt, then wraps the file as the only
 * form-data part, named file and carrying the file's own name. That part goes to the API, and the
 * API's Completable is returned unchanged, so nothing is sent until a caller subscribes.
 */
package unnamed

import io.reactivex.Completable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent

class LogSendRepository(private val logSendAdapter: GeologApi) : KoinComponent {

    fun sendLogZip(requestId: Int, zipFile: File): Completable {
        Logger
            .tag(TAG)
            .log("Send zip file on requestId $requestId")

        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                zipFile.name,
                zipFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
            .build()
            .part(0)

        return logSendAdapter.saveGeolog(requestId, requestBody)
    }

    companion object {
        private const val TAG = "LogSendRepository"
    }
}
