/*
 * Retrofit multipart upload of one file part tagged with a request id, reporting only completion
 * or error.
 */
package unnamed

import okhttp3.MultipartBody
import io.reactivex.Completable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface GeologApi {
    @Multipart
    @POST("/geologs/save?method=geologs.save")
    fun saveGeolog(@Query("requestId") requestId: Int, @Part file: MultipartBody.Part): Completable
}
