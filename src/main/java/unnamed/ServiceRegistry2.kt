/*
 * Loads every CoroutineExceptionHandler service once, at file load. Exceptions are reported to the
 * current thread's uncaught exception handler.
 */
@file:JvmName("ServiceRegistry2")

package unnamed

import java.util.ServiceLoader

val services: Collection<CoroutineExceptionHandler> = ServiceLoader.load(
    CoroutineExceptionHandler::class.java,
    CoroutineExceptionHandler::class.java.classLoader
).iterator().asSequence().toList()

fun reportUncaughtException(exception: Throwable) {
    Thread.currentThread().apply {
        uncaughtExceptionHandler.uncaughtException(this, exception)
    }
}
