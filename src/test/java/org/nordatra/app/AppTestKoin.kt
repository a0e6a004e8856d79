package org.nordatra.app

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.cancelChildren
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.nordatra.utils.Threads
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityStackProvider
import unnamed.SyncScope
import sun.misc.Unsafe
import timber.log.Timber

/**
 * Stops the Koin a test started and lets the next App start its own graph, as a new process does
 * (App starts Koin once per process). The work still queued on the app's shared threads finishes first.
 */
fun stopTestKoin() {
    RxJavaPlugins.setScheduleHandler(countRxTasks)
    finishLeftoverWork()
    closeOpenDatabases()
    // The network clock's periodic synchronization that App's start began ends with its graph.
    SyncScope.coroutineContext.cancelChildren()
    stopKoin()
    // Each App start plants its log tree (stored in that test's own files): the next tests' logs go to theirs only.
    Timber.uprootAll()
    App::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
    resetKoinLazies()
    resetKoinComposeDefaults()
}

private val keptDatabases = listOf(":memory:", "androidx.work.workdb")

/**
 * Closes the databases that the ending graph left open, on the test's thread once its work is done: Robolectric
 * deletes each test's files after it, and a connection left open on them crashes the JVM when a later use or its
 * finalizer reaches it. WorkManager's stays open (WorkManager keeps it for the whole JVM), as does an in-memory one,
 * which has no files.
 */
private fun closeOpenDatabases() {
    val active = SQLiteDatabase::class.java.getDeclaredMethod("getActiveDatabases").apply { isAccessible = true }
    (active.invoke(null) as List<*>).map { it as SQLiteDatabase }.filter { db -> keptDatabases.none { db.path.endsWith(it) } }.forEach { it.close() }
}

/**
 * Starts App's graph anew in the running test ([stopTestKoin], [beforeStart], then App's `initialize`), and registers
 * the new graph's activity stack for the activities' lifecycle, as App's `onCreate` registers its graph's (which goes).
 */
fun restartApp(app: App = RuntimeEnvironment.getApplication() as App, beforeStart: () -> Unit = {}) {
    registeredStack?.takeIf { it.first === app }?.let { app.unregisterActivityLifecycleCallbacks(it.second) }
        ?: App::class.java.getDeclaredField("activityCallbacks\$delegate").apply { isAccessible = true }.get(app)
            .let { it as Lazy<*> }.takeIf { it.isInitialized() }
            ?.let { app.unregisterActivityLifecycleCallbacks(it.value as Application.ActivityLifecycleCallbacks) }
    stopTestKoin()
    beforeStart()
    app.initialize()
    val stack = GlobalContext.get().get<ActivityStackProvider>() as Application.ActivityLifecycleCallbacks
    app.registerActivityLifecycleCallbacks(stack)
    registeredStack = app to stack
    resetKoinStatics()
}

/**
 * The process-wide classes that take an object of App's graph into a static field once, as they are loaded (Links' and
 * StoreLinks' configuration): loaded by an earlier test, each would keep that test's graph's; with the graph started
 * anew, they get its object.
 */
private val koinStaticFields = listOf("org.nordatra.app.utils.Links" to "configProvider", "unnamed.StoreLinks" to "linkConfig")

private fun resetKoinStatics() {
    val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    for ((holderName, fieldName) in koinStaticFields) {
        val holder = Class.forName(holderName, false, App::class.java.classLoader)
        if (unsafe.shouldBeInitialized(holder)) continue
        val field = holder.getDeclaredField(fieldName)
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), GlobalContext.get().get<Any>(field.type.kotlin))
    }
}

/** The activity stack that [restartApp] registered last, with the app it is registered on. */
private var registeredStack: Pair<App, Application.ActivityLifecycleCallbacks>? = null

/**
 * The process-wide objects (Kotlin objects and companions, Java classes) whose static lazies inject from App's graph
 * (Koin's lazies, synchronized): read once, each would keep the first test's graph (its context, its experiments)
 * for every later test.
 */
private val koinLazyHolders = listOf(
    "org.nordatra.app.App", "org.nordatra.app.activityes.debug.stats.StubWeekStatProvider",
    "org.nordatra.app.activityes.parent.ParentActivityPopUpHandler", "org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment",
    "org.nordatra.app.activityes.parent.pages.main.top.subscription.SubscriptionInfo", "org.nordatra.app.activityes.web.WebPopupManager",
    "org.nordatra.app.analytics.Analytics", "org.nordatra.app.analytics.PaymentAnalytics", "org.nordatra.app.analytics.PaymentAnalyticsUtils",
    "org.nordatra.app.classes.noticeupprice.NoticeUpPriceWorker", "org.nordatra.app.classes.price_group.PriceGroupManager",
    "org.nordatra.app.controllers.PaywallHelper", "org.nordatra.app.customPush.ConnectChildWorker", "org.nordatra.app.fcm.PushDispatcher",
    "org.nordatra.app.fcm.PushHandlerImpl", "org.nordatra.app.functions.HistoryFunction", "org.nordatra.app.newarch.model.todo.Goal",
    "org.nordatra.app.newarch.screen.todo_parent.createtask.CreateTaskPresenter", "org.nordatra.app.services.DataUpdater",
    "org.nordatra.app.utils.ABUtils", "org.nordatra.app.utils.ExperimentUtils", "org.nordatra.auth.SetUserDevice",
    "org.nordatra.network.NetworkUtils", "unnamed.AppUtils", "unnamed.ChildrenListUtils", "unnamed.HistoryChildBalloonRes",
    "unnamed.Offer", "unnamed.RootItem\$Command", "unnamed.StoreLinks",
)

/**
 * Sets the [koinLazyHolders]' lazies that were read back to not yet read: the next test's App answers them. A holder
 * not initialized yet is left so (its lazies are unread, and its start may need a graph).
 */
private fun resetKoinLazies() {
    val unread = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
    val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    val holders = koinLazyHolders.map { Class.forName(it, false, App::class.java.classLoader) }.filterNot { unsafe.shouldBeInitialized(it) }
    for (holder in holders) for (field in holder.declaredFields) {
        if (!Modifier.isStatic(field.modifiers) || field.type != Lazy::class.java) continue
        val lazy = field.apply { isAccessible = true }.get(null)
        val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        if (value.get(lazy) === unread) continue
        // The injected type: the field's type argument (Lazy<T>), else (a Kotlin delegate) its getter's type.
        val getter = "get" + field.name.removeSuffix("\$delegate").replaceFirstChar { it.uppercase() }
        val type = (field.genericType as? ParameterizedType)?.actualTypeArguments?.single() as? Class<*>
            ?: (listOf(holder) + holder.declaredClasses).firstNotNullOf { c -> c.declaredMethods.firstOrNull { it.name == getter } }.returnType
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, { GlobalContext.get().get<Any>(type.kotlin) })
        value.set(lazy, unread)
    }
}

/**
 * koin-compose's [LocalKoinApplication] and [LocalKoinScope] default to App's graph and its root scope, each read once
 * per process (a composition local's default is a lazy): a later test's Compose screens (`koinViewModel`,
 * `koinInject`) would get the first test's closed graph. Sets them back to not yet read, as koin-compose reads them.
 */
@OptIn(KoinInternalApi::class)
private fun resetKoinComposeDefaults() {
    val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    if (unsafe.shouldBeInitialized(Class.forName("org.koin.compose.KoinApplicationKt", false, App::class.java.classLoader))) return
    val unread = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
    val defaults = mapOf<CompositionLocal<*>, () -> Any>(
        LocalKoinApplication to { GlobalContext.get() },
        LocalKoinScope to { GlobalContext.get().scopeRegistry.rootScope },
    )
    for ((local, read) in defaults) {
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(local)
        val lazy = holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.get(holder)
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, read)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unread)
    }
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
    val deadline = System.currentTimeMillis() + 60_000
    while ((marks.any { !it.isDone } || rxTasksRunning.get() > 0) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    if (rxTasksRunning.get() > 0) System.err.println("finishLeftoverWork: ${rxTasksRunning.get()} RxJava task(s) still running")
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Runs the main looper (its clock moved on by [tick] a turn, keeping pace with the app's threads) until
 * [condition] holds; fails, naming [what], after 60 s.
 */
fun waitFor(what: String = "the condition", tick: Duration = Duration.ZERO, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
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
