package org.nordatra.base.network

import okhttp3.Interceptor

/**
 * Reports requests that failed or got a server error.
 */
interface FailedRequestInterceptor : Interceptor
