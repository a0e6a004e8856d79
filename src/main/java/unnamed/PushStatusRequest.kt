package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.base.utils.CrashUtils
import org.nordatra.network.HttpClientProvider
import org.nordatra.network.LegacyApiUrlProvider

/**
 * Reports what became of a push (delivered, opened, closed) to the API method push.setStatus,
 * in the older API's form: base url + "/push/setStatus" with the method and the values as query
 * parameters.
 */
class PushStatusRequest(private val pushId: String, private val status: String) : KoinComponent {

    private val httpClientProvider: HttpClientProvider by inject()

    private val apiUrlProvider: LegacyApiUrlProvider by inject()

    /** Sent in the background; a failure is only logged. */
    fun execute() {
        val url = (apiUrlProvider.getApiUrl() + "/push/setStatus").toHttpUrl().newBuilder()
            .addQueryParameter("pid", pushId)
            .addQueryParameter("status", status)
            .addQueryParameter("method", "push.setStatus")
            .build()
        httpClientProvider.get().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = CrashUtils.logException(e)

            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}
