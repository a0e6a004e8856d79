/*
 * Talks to the Megafon landing endpoints and the number lookup endpoint on the base URL that
 * urlsProvider.getApiUrl() returns. Each public method builds a form body (or a bare GET for the
 * lookup) and hands it to a private sender. The sender enqueues the call through
 * FirebasePerfOkHttpClient on the one shared client. Outcomes arrive as Result<String> on OkHttp's
 * background callback thread, so callers must switch threads before touching UI. The class holds
 * no state besides the client and the provider.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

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
import org.json.JSONObject
import org.nordatra.urls.domain.UrlsProvider

/** The Megafon landing and number lookup, on the API host that the settings name. */
class MegafonRepository(private val urlsProvider: UrlsProvider) {

    /**
     * One client serves every request; the logging interceptor is added without a level being set.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor())
        .build()

    /**
     * Posts the pin together with the phone, sign and token to the confirm endpoint, and succeeds
     * only under the stricter check in sendLandingRequest.
     */
    fun confirmPhone(
        code: String,
        phone: String,
        sign: String,
        token: String,
        result: (Result<String>) -> Unit
    ) {
        val formBody = FormBody.Builder()
            .add("method", "confirm")
            .add("msisdn", phone)
            .add("pin", code)
            .add("sign", sign)
            .add("productCode", "refresh_try")
            .add("source", "15")
            .add("campaign", "")
            .add("token", token)
            .build()

        sendLandingRequest(formBody, result)
    }

    /**
     * No callback is passed, so the caller never learns whether the pin was sent or the request
     * failed.
     */
    fun sendCode(phone: String) {
        val formBody = FormBody.Builder()
            .add("method", "send-pin")
            .add("msisdn", phone)
            .add("productCode", "refresh_try")
            .build()

        sendLandingRequestForSendCode(formBody)
    }

    fun checkSubscription(phone: String, sign: String, result: (Result<String>) -> Unit) {
        val formBody = FormBody.Builder()
            .add("method", "exists")
            .add("msisdn", phone)
            .add("sign", sign)
            .add("productCode", "refresh_try")
            .build()

        sendLandingRequestCheckSubscription(formBody, result)
    }

    /**
     * Sends a GET to the msisdn path and returns the "msisdn" string from the JSON body; a missing
     * key or a non-JSON body gives a "Wrong Response" failure.
     */
    fun getPhoneUser(result: (Result<String>) -> Unit) {
        val call: Call = httpClient.newCall(getMegafonRequest())
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result.invoke(Result.failure(Exception("Failed request")))
            }

            override fun onResponse(call: Call, response: Response) {
                // A null body turns into the text "null", which JSONObject rejects, so that case
                // also ends in "Wrong Response".
                val responseBodyString = response.body?.string().toString()

                try {
                    val responseString = JSONObject(responseBodyString).getString("msisdn")
                    result.invoke(Result.success(responseString))
                    result.toString()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    result.invoke(Result.failure(Exception("Wrong Response")))
                }
            }
        })
    }

    private fun sendLandingRequestForSendCode(
        formBody: RequestBody,
        result: ((Result<String>) -> Unit)? = null
    ) {
        val call: Call = httpClient.newCall(getLandingRequestSendCode(formBody))
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result?.invoke(Result.failure(Exception("Failed request")))
            }

            override fun onResponse(call: Call, response: Response) {
                val responseString = response.body?.string().toString()
                // This is only a substring test for "error" in quotes, so the text anywhere in the
                // body, as a key or a value, means failure. The HTTP status is not looked at, and
                // a null body becomes "null" and counts as success.
                if (!responseString.contains("\"error\"")) {
                    result?.invoke(Result.success(responseString))
                } else {
                    result?.invoke(Result.failure(Exception(responseString)))

                }
            }
        })
    }

    private fun sendLandingRequestCheckSubscription(
        formBody: RequestBody,
        result: ((Result<String>) -> Unit)? = null
    ) {
        val call: Call = httpClient.newCall(getLandingRequestSubscription(formBody))
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result?.invoke(Result.failure(Exception("Failed request")))
            }

            override fun onResponse(call: Call, response: Response) {
                val responseString = response.body?.string().toString()

                // This uses the same body-only test as send-pin, so a non-2xx reply whose body
                // lacks the quoted "error" still reaches the callback as success.
                if (!responseString.contains("\"error\"")) {
                    result?.invoke(Result.success(responseString))
                } else {
                    result?.invoke(Result.failure(Exception(responseString)))

                }
            }
        })
    }

    private fun sendLandingRequest(
        formBody: RequestBody,
        result: ((Result<String>) -> Unit)? = null
    ) {
        val call: Call = httpClient.newCall(getLandingRequestConfirmCode(formBody))
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result?.invoke(Result.failure(Exception("Failed request")))
            }

            override fun onResponse(call: Call, response: Response) {
                val responseString = response.body?.string().toString()

                // Here both a 2xx status and the absence of the quoted "error" text are needed,
                // and any failure carries the raw body as its message.
                if (response.isSuccessful && !responseString.contains("\"error\"")) {
                    result?.invoke(Result.success(responseString))
                } else {
                    result?.invoke(Result.failure(Exception(responseString)))
                }
            }
        })
    }

    /**
     * Paths are joined to the base URL by plain string concatenation, so a base ending in "/"
     * produces a doubled slash.
     */
    private fun getLandingRequestSendCode(body: RequestBody) = Request.Builder()
        .url(urlsProvider.getApiUrl() + urlSendCodeLandingApi)
        .post(body)
        .build()

    private fun getLandingRequestConfirmCode(body: RequestBody) = Request.Builder()
        .url(urlsProvider.getApiUrl() + urlConfirmPhoneLandingApi)
        .post(body)
        .build()

    private fun getLandingRequestSubscription(body: RequestBody) = Request.Builder()
        .url(urlsProvider.getApiUrl() + urlCheckSubscriptionApi)
        .post(body)
        .build()

    /**
     * No method is set, so the builder's default of GET is used.
     */
    private fun getMegafonRequest() = Request.Builder()
        .url(urlsProvider.getApiUrl() + urlMegafonApi)
        .build()

    companion object {
        private const val urlMegafonApi = "/api/msisdn/"
        private const val urlConfirmPhoneLandingApi = "/api/landing/megafon/confirm"
        private const val urlSendCodeLandingApi = "/api/landing/megafon/send-pin"
        private const val urlCheckSubscriptionApi = "/api/landing/megafon/exists"
    }
}
