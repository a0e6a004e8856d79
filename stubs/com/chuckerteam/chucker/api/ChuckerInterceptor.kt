// Stand-in for Chucker's ChuckerInterceptor (the library is not served here): passes every call on
// unchanged, like Chucker's library-no-op.
package com.chuckerteam.chucker.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChuckerInterceptor(context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
