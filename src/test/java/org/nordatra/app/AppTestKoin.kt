package org.nordatra.app

import android.os.AsyncTask
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import org.koin.core.context.stopKoin
import org.nordatra.utils.Threads
import org.robolectric.Shadows.shadowOf

/**
 * Stops the Koin a test started and lets the next App start its own graph, as a new process does
 * (App starts Koin once per process). The work still queued on the app's shared threads finishes first.
 */
fun stopTestKoin() {
    finishLeftoverWork()
    stopKoin()
    App::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
}

/**
 * Lets the work a test queued on the threads the process shares (the app's API and local threads, AsyncTask's
 * serial queue) finish, and its answers reach the main thread, before the test ends: else it runs in the next
 * test, against that test's server and graph.
 */
fun finishLeftoverWork() {
    val marks = listOf<Executor>(Threads.getApiSingleExecutor(), Threads.getSingleExecutor(), AsyncTask.SERIAL_EXECUTOR)
        .map { executor -> FutureTask<Unit> {}.also { executor.execute(it) } }
    val deadline = System.currentTimeMillis() + 20_000
    while (marks.any { !it.isDone } && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
