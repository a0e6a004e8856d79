package org.nordatra.app

import android.content.Context
import android.os.AsyncTask
import android.os.Looper
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicInteger
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.nordatra.network.NetworkUtils
import org.nordatra.utils.Threads
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/**
 * Stops the Koin a test started and lets the next App start its own graph, as a new process does
 * (App starts Koin once per process). The work still queued on the app's shared threads finishes first.
 */
fun stopTestKoin() {
    RxJavaPlugins.setScheduleHandler(countRxTasks)
    finishLeftoverWork()
    stopKoin()
    // Each App start plants its log tree (stored in that test's own files): the next tests' logs go to theirs only.
    Timber.uprootAll()
    App::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
    // NetworkUtils, a process-wide object, injects the app's context once: the next test's check asks its own app.
    // Its lazy (Koin's, synchronized) is set back to not yet read.
    val context = NetworkUtils::class.java.getDeclaredField("appContext\$delegate").apply { isAccessible = true }.get(null)
    context.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
        .set(context, { GlobalContext.get().get<Context>() })
    context.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        .set(context, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
}

/** RxJava's tasks running now, on any of its schedulers (counted from the first [stopTestKoin] on). */
private val rxTasksRunning = AtomicInteger()

private val countRxTasks = io.reactivex.functions.Function<Runnable, Runnable> { task ->
    Runnable {
        rxTasksRunning.incrementAndGet()
        try {
            task.run()
        } finally {
            rxTasksRunning.decrementAndGet()
        }
    }
}

/**
 * Lets the work a test queued on the threads the process shares (the app's API and local threads, AsyncTask's
 * serial queue) and the RxJava tasks it left running (e.g. a family code's activation on the io scheduler) finish,
 * and their answers reach the main thread, before the test ends: else it runs in the next test, against that
 * test's server and graph.
 */
fun finishLeftoverWork() {
    val marks = listOf<Executor>(Threads.getApiSingleExecutor(), Threads.getSingleExecutor(), AsyncTask.SERIAL_EXECUTOR)
        .map { executor -> FutureTask<Unit> {}.also { executor.execute(it) } }
    val deadline = System.currentTimeMillis() + 20_000
    while ((marks.any { !it.isDone } || rxTasksRunning.get() > 0) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    if (rxTasksRunning.get() > 0) System.err.println("finishLeftoverWork: ${rxTasksRunning.get()} RxJava task(s) still running")
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Runs the main looper (its clock moved on by [tick] a turn, keeping pace with the app's threads) until
 * [condition] holds; fails, naming [what], after 20 s.
 */
fun waitFor(what: String = "the condition", tick: Duration = Duration.ZERO, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(tick)
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("Timed out waiting for $what")
        Thread.sleep(maxOf(20, tick.toMillis()))
    }
}

/** Parameters for running a worker by hand, as WorkManager would, on the calling thread (WorkManager keeps the first test's application for the whole JVM). */
fun directWorkerParameters(input: Data = Data.EMPTY): WorkerParameters {
    val direct = Executor { it.run() }
    val done = { SettableFuture.create<Void>().apply { set(null) } }
    return WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
        WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
        { _, _, _ -> done() }, { _, _, _ -> done() },
    )
}
