/*
 * Stamps each request passing through with a fresh random UUID in the fmk-request-id header,
 * replacing any earlier value.
 */
package org.nordatra.base.network

import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class RequestIdInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.request()
        .newBuilder()
        .header("fmk-request-id", UUID.randomUUID().toString())
        .let { builder -> chain.proceed(builder.build()) }
}
