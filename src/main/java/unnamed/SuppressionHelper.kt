/*
 * Overridable hooks for attaching suppressed exceptions and making an exception handler, which by
 * default does nothing.
 */
package unnamed

import java.lang.reflect.Method

// Calls Throwable.addSuppressed through reflection when the method is available
@PublishedApi
internal open class SuppressionHelper {

    @PublishedApi
    internal open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // When the lookup found no method, the safe call skips the invoke and nothing is attached.
        ThrowableReflection.addSuppressed?.invoke(cause, exception)
    }

    @PublishedApi
    internal open fun createHandler(): ExceptionHandler = NoOpExceptionHandler()

    /**
     * Both lookups run once, when this object is first used.
     */
    private object ThrowableReflection {
        @JvmField
        val addSuppressed: Method? = Throwable::class.java.methods.firstOrNull {
            // Matches on name and a single Throwable parameter, so an overload with other
            // parameters is not picked.
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressed: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
