/*
 * Shared helpers that turn drawables into bitmaps, report caught errors through CrashUtils, and
 * bridge OkHttp calls, Play Services tasks and Finisher callbacks into coroutines or deferreds.
 * They also strip bracket tags from strings and delay a Producer's values. Most error paths go
 * through logToFabric, so changing it changes reporting for uiJobErrorsHandler, tryOrLogToFabric,
 * executeOrLogToFabric and tryLoad. The deprecated helpers do no work of their own beyond a direct
 * call.
 */
package org.nordatra.app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.graphics.drawable.toBitmap as drawableToBitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.nordatra.base.utils.CrashUtils
import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.coroutines.UIJob
import ru.hnau.androidutils.utils.handler.HandlerWaiter
import ru.hnau.jutils.takeIfPositive
import ru.hnau.jutils.coroutines.launch
import ru.hnau.jutils.coroutines.deferred.deferred
import ru.hnau.jutils.finisher.Finisher
import ru.hnau.jutils.getter.SuspendGetter
import ru.hnau.jutils.helpers.Completable
import ru.hnau.jutils.possible.Possible
import ru.hnau.jutils.producer.Producer
import ru.hnau.jutils.producer.WrapProducer
import ru.hnau.jutils.producer.locked_producer.CompletableLockedProducer
import timber.log.Timber

/**
 * Each throwable is written to Timber under the "KotlinUtils" tag and also sent to the crash
 * reporter through logToFabric.
 */
val uiJobErrorsHandler: (Throwable) -> Unit = {
    Timber.tag("KotlinUtils").e(it)
    logToFabric(it)
}

/**
 * A BitmapDrawable's own bitmap is returned when its size already matches; otherwise it is scaled
 * without filtering. Any other drawable is drawn into a new ARGB_8888 bitmap, and setBounds
 * changes that drawable's bounds as a side effect.
 */
fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight
): Bitmap = if (this is BitmapDrawable) {
    if (bitmap.width == width && bitmap.height == height) {
        bitmap
    } else {
        Bitmap.createScaledBitmap(bitmap, width, height, false)
    }
} else {
    // Non-positive sizes, such as the -1 intrinsic size of a ColorDrawable, become 1 so
    // createBitmap gets a valid size.
    val bitmapWidth = width.takeIfPositive() ?: 1
    val bitmapHeight = height.takeIfPositive() ?: 1
    val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    setBounds(0, 0, bitmapWidth, bitmapHeight)
    draw(Canvas(bitmap))
    bitmap
}

/**
 * Works like toBitmap but integer-divides each side by downScale, so 300x200 with downScale 2
 * gives 150x100. A downScale of 0 would throw on the division.
 */
fun Drawable.toDownScaleBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    downScale: Int = 1
): Bitmap = if (this is BitmapDrawable) {
    if (bitmap.width == width / downScale && bitmap.height == height / downScale) {
        bitmap
    } else {
        Bitmap.createScaledBitmap(bitmap, width / downScale, height / downScale, false)
    }
} else {
    // Clamping to 1 happens before the division by downScale.
    val bitmapWidth = (width.takeIfPositive() ?: 1)
    val bitmapHeight = height.takeIfPositive() ?: 1

    this.drawableToBitmap(
        bitmapWidth / downScale,
        bitmapHeight / downScale,
        Bitmap.Config.ARGB_8888
    ).also {
        val originalSize: Int = it.byteCount
        Timber.d("Size of original bitmap: $originalSize")
    }
}

fun logErrorToFabric(message: String) = logToFabric(Exception(message))

fun logToFabric(th: Throwable) = CrashUtils.logException(th)

/**
 * Any throwable yields null, so a caller cannot tell a failure from an action that returned null.
 */
inline fun <R> tryOrLogToFabric(throwsAction: () -> R): R? =
    try {
        throwsAction()
    } catch (t: Throwable) {
        logToFabric(t)
        null
    }

/**
 * Same contract as tryOrLogToFabric, but the error only goes to Timber and is not reported.
 */
inline fun <R> tryOrLogError(throwsAction: () -> R): R? =
    try {
        throwsAction()
    } catch (t: Throwable) {
        Timber.e(t)
        null
    }

/**
 * Blocks the calling thread until the task ends and discards its result. A null receiver returns
 * at once, and any failure, including Tasks.await refusing the main thread, is logged.
 */
fun <T> Task<T>?.executeOrLogToFabric() {
    this ?: return
    try {
        Tasks.await(this)
    } catch (th: Throwable) {
        logToFabric(th)
    }
}

/**
 * Enqueued through FirebasePerfOkHttpClient so the request is traced. HTTP error codes still
 * arrive through onResponse as a success, and only IOExceptions become errors.
 */
fun Call.async(): Deferred<Possible<Response>> = deferred<Possible<Response>> {
    FirebasePerfOkHttpClient.enqueue(
        this@async, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                complete(Possible.success(response))
            }

            override fun onFailure(call: Call, ex: IOException) {
                complete(Possible.error(ex))
            }
        }
    )
}

@Deprecated("Use From JUtils")
fun CompletableLockedProducer<*>.waitCompletable(completable: Completable<*>) {
    wait(completable)
}

@Deprecated("Use From AndroidUtils")
fun DrawableGetter.Companion.color(color: ColorGetter): DrawableGetter {
    return DrawableGetter { ColorDrawable(color.get(it)) }
}

@Suppress("DeferredIsResult")
@Deprecated("Use from JUtils")
suspend inline fun <T> (suspend () -> T).await(): T {
    return this.invoke()
}

fun StringGetter.withoutFormatSigns(): StringGetter = map { _, string -> string.withoutFormatSigns() }

/**
 * Removes only the [u], [b] and [m] tags with their closing forms, so "[b]Hi[/b] [i]" becomes "Hi
 * [i]".
 */
fun String.withoutFormatSigns(): String = listOf("u", "b", "m")
    .fold(this) { value, alias ->
        value
            .replace("[$alias]", "")
            .replace("[/$alias]", "")
    }

//TODO заменить CoroutineScope на LifeCycle/Context
@Suppress("DEPRECATION")
fun <T> Finisher.Companion.async(action: suspend CoroutineScope.() -> T): Finisher<T> = Finisher { onFinished ->
    //TODO заменить на CoroutineScope
    launch(Dispatchers.Main) {
        // The action runs on the Main dispatcher, and its result reaches onFinished only if it
        // completes without throwing.
        onFinished(action())
    }
}

fun <I, O> SuspendGetter<I, O>.tryLoad(
    param: I,
    uiJob: UIJob,
    onLoaded: (O) -> Unit
) = uiJob {
    // Both a thrown error, which is logged, and a null result skip onLoaded.
    val result = try {
        get(param)
    } catch (th: Throwable) {
        logToFabric(th)
        null
    } ?: return@uiJob
    onLoaded(result)
}

fun <O> SuspendGetter<Unit, O>.tryLoad(
    uiJob: UIJob,
    onLoaded: (O) -> Unit
) = tryLoad(Unit, uiJob, onLoaded)

/**
 * Suspends until the Finisher delivers a value; this bridge has no cancellation handling.
 */
suspend fun <T> Finisher<T>.await(): T = suspendCoroutine { c ->
    await { c.resume(it) }
}

fun <T : Any> Producer<T>.prorogue(
    pause: Duration,
    handler: Handler
): Producer<T> {
    // Both are assigned before waiter.start, so the waiter callback reads the value and proxy of
    // the latest emission.
    lateinit var lastProxy: WrapProducer.Proxy<T>
    lateinit var lastValue: T
    val waiter = HandlerWaiter(handler) {
        lastProxy.call(lastValue)
    }
    return wrap { newValue ->
        lastValue = newValue
        lastProxy = this
        waiter.start(pause)
    }
}

@Suppress("DeferredIsResult")
@Deprecated("Use from JUtils")
fun <T> async(action: suspend () -> T): suspend () -> T {
    return action
}
