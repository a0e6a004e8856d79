/*
 * Detects a process-canceled exception by walking the class chain by canonical name, and rethrows
 * any throwable unchanged.
 */
@file:JvmName("ExceptionUtils")

package unnamed

fun Throwable.isProcessCanceledException(): Boolean {
    var c: Class<*>? = javaClass
    while (c != null) {
        if ("com.intellij.openapi.progress.ProcessCanceledException" == c.canonicalName) {
            return true
        }
        c = c.superclass
    }
    return false
}

fun rethrowUnchecked(e: Throwable): RuntimeException {
    throw e
}
