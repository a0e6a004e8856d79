/*
 * Builds Android Handlers, either plain or asynchronous, and wraps them as Schedulers. The shared
 * main-thread scheduler uses an async Handler, so its messages are not held back by
 * synchronization barriers.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    @JvmField
    val mainHandler: Scheduler? =
        runCatching {
            MainHandlerScheduler(createHandler(Looper.getMainLooper(), true))
        }.getOrNull()

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler =
        if (async) {
            // On API 28 and newer, the public static Handler.createAsync is looked up and called
            // through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                // Older versions try the hidden (Looper, Callback, boolean async) constructor with
                // async set to true. If that constructor is absent, a plain synchronous Handler is
                // used instead.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    ).newInstance(looper, null, true)
                } catch (ignore: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }

    @JvmStatic
    fun createScheduler(handler: Handler, name: String?): Scheduler = MainHandlerScheduler(handler, name)

    @Volatile
    private var choreographer: Choreographer? = null
}
