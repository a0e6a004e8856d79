/*
 * Calls the Kcell landing API with form-encoded POSTs and the number-lookup endpoint with a GET,
 * all asynchronously through one OkHttp client wrapped by Firebase Performance monitoring.
 * sendCode and confirmPhone build form bodies and share sendLandingRequest. That method turns each
 * response into a Result: the body text on a 2xx status, otherwise an IOException carrying that
 * text. Callbacks run on OkHttp background threads, so callers must switch threads before touching
 * UI. URLs are read from UrlsProvider on every request, so a changed API host applies from the
 * next call onward.
 */
package org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import org.nordatra.urls.domain.UrlsProvider

/** The Kcell landing and number lookup, on the API host that the settings name. */
class KcellRepository(private val urlsProvider: UrlsProvider) {

    private val urlLandingApi get() = urlsProvider.getApiUrl() + "/api/landing"
    private val urlKcellApi get() = urlsProvider.getApiUrl() + "/api/msisdn.php"

    /**
     * One client is shared by all requests. HttpLoggingInterceptor is added without a level, so
     * its default level applies.
     */
    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor())
        .build()

    /**
     * Posts method=confirm with the number, the entered pin and the user token, plus fixed source
     * and pid values. result receives the body or the failure.
     */
    fun confirmPhone(code: String, phone: String, token: String, result: (Result<String>) -> Unit) {
        sendLandingRequest(
            formBody = FormBody.Builder()
                .add("method", "confirm")
                .add("msisdn", phone)
                .add("pin", code)
                .add("source", "15")
                .add("pid", "1")
                .add("user", token)
                .build(),
            result = result
        )
    }

    /**
     * No callback is passed, so the outcome of this request is not reported to the caller.
     */
    fun sendCode(phone: String) {
        sendLandingRequest(
            formBody = FormBody.Builder()
                .add("method", "sendPin")
                .add("msisdn", phone)
                .build()
        )
    }

    /**
     * GET to msisdn.php, using the same success/failure mapping as sendLandingRequest.
     */
    fun getPhoneUser(result: (Result<String>) -> Unit) {
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(getKcellRequest()), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result.invoke(Result.failure(e))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the body is read, in both branches.
                response.use {
                    val body = it.body?.string().orEmpty()
                    result.invoke(
                        if (it.isSuccessful) Result.success(body) else Result.failure(IOException(body))
                    )
                }
            }
        })
    }

    /**
     * result is optional. When it is null, the response is still read and closed, but nothing is
     * reported.
     */
    private fun sendLandingRequest(formBody: RequestBody, result: ((Result<String>) -> Unit)? = null) {
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(getLandingRequest(formBody)), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result?.invoke(Result.failure(e))
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // The server's error text is passed on as the failure message
                    val body = it.body?.string().orEmpty()
                    // For example, a 400 reply whose body is the incorrect-PIN text becomes
                    // Result.failure with that text as its message, which the presenter then
                    // matches.
                    result?.invoke(
                        if (it.isSuccessful) Result.success(body) else Result.failure(IOException(body))
                    )
                }
            }
        })
    }

    private fun getLandingRequest(body: RequestBody): Request {
        return Request.Builder()
            .url(urlLandingApi)
            .post(body)
            .build()
    }

    /**
     * No method is set, so OkHttp sends a GET.
     */
    private fun getKcellRequest(): Request {
        return Request.Builder()
            .url(urlKcellApi)
            .build()
    }
}
