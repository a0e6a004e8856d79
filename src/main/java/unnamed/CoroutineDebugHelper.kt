/*
 * Holds class names resolved once at object initialisation, falling back to fixed strings when
 * lookup throws or returns null, and a prebuilt stack element; recoverStackTrace returns its
 * argument unchanged.
 */
package unnamed

object CoroutineDebugHelper {

    private val baseContinuationClassName: String =
        runCatching { ja0::class.java.canonicalName }
            .getOrNull() ?: "kotlin.coroutines.jvm.internal.BaseContinuationImpl"

    private val stackTraceElement: StackTraceElement = StackTraceProvider()
        .createStackTraceElement()

    private val stackTraceRecoveryClassName: String =
        runCatching { CoroutineDebugHelper::class.java.canonicalName }
            .getOrNull() ?: "kotlinx.coroutines.internal.StackTraceRecoveryKt"

    @JvmStatic
    fun <E : Throwable> recoverStackTrace(exception: E): E = exception
}
