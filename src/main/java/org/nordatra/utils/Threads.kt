package org.nordatra.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's shared background threads: one for API requests, one for local work. */
object Threads {
    private val apiThread: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val localThread: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun getApiSingleExecutor(): ExecutorService = apiThread

    @JvmStatic
    fun getSingleExecutor(): ExecutorService = localThread
}
