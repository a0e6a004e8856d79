/*
 * Marks OkHttp interceptors of one kind and adds no members.
 */
package unnamed

import okhttp3.Interceptor

interface RequestInterceptor : Interceptor
