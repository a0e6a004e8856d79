package org.nordatra.base.network

import okhttp3.Interceptor

/**
 * Stores the newToken that a response may carry.
 */
interface UpdateTokenInterceptor : Interceptor
