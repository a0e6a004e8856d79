package unnamed

import okhttp3.Interceptor

/**
 * A marker type over OkHttp's Interceptor that adds no members.
 */
interface HttpInterceptor : Interceptor
