/*
 * Fetches a sign value from the API host and hands it to a listener. launch builds a fresh OkHttp
 * client whose interceptor stamps the device User-Agent, points Retrofit at the URL that
 * UrlsProvider gives through Koin, and enqueues the msisdn GET asynchronously. Only a successful
 * response whose body has a non-null sign reaches SignMegafonListener.onSuccess. A transport
 * failure shows a long Toast instead, and other responses call nothing.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

import android.content.Context
import android.widget.Toast
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import org.nordatra.urls.domain.UrlsProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class SignMegafonApi(private val listener: SignMegafonListener) {

    /**
     * Reads the JVM http.agent property once per interceptor and sets it as the User-Agent header
     * on every request; intercept requires that property to be non-null.
     */
    private class UserAgentInterceptor : Interceptor {
        private val userAgent = System.getProperty("http.agent")

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            return chain.proceed(chain.request().newBuilder()
                    .header("User-Agent", userAgent!!)
                    .build())
        }
    }

    private interface MegafonApi {
        @GET("api/msisdn/")
        fun msisdn(): Call<MsisdnPojo>
    }


    /**
     * Each call builds its own client and Retrofit instance. The callback keeps the given context
     * until the request finishes, because the failure Toast needs it.
     */
    fun launch(context: Context) {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(UserAgentInterceptor())

        // Retrofit requires a base URL that ends in a slash, so one is appended for the relative
        // path api/msisdn/ to resolve under the host.
        val retrofit = Retrofit.Builder()
                // The number lookup is on the API host that the settings name, as MegafonRepository's.
                .baseUrl(KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java).getApiUrl() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build()

        val api = retrofit.create(MegafonApi::class.java)

        api.msisdn().enqueue(object : Callback<MsisdnPojo> {
            override fun onResponse(call: Call<MsisdnPojo>, response: Response<MsisdnPojo>) {
                // All three checks must pass before the listener runs: HTTP success, a parsed body
                // and a non-null sign, which is passed on through toString.
                if(!response.isSuccessful || response.body() == null || response.body()!!.sign == null){
                    response.body()
                }
                else listener.onSuccess(response.body()!!.sign.toString())
            }

            override fun onFailure(call: Call<MsisdnPojo>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(context, "Retrofit error:" + t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

}
