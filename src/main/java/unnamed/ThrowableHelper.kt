/*
 * Exposes two Throwable helpers as plain object methods, each forwarding directly to
 * ThrowableExtensions.
 */
package unnamed

object ThrowableHelper {
    fun addSuppressedSafely(main: Throwable, suppressed: Throwable) {
        ThrowableExtensions.addSuppressedSafely(main, suppressed)
    }

    fun stackTraceToString(throwable: Throwable): String {
        return ThrowableExtensions.stackTraceToString(throwable)
    }
}
