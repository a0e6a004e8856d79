package unnamed

import java.lang.reflect.Method

/**
 * Adds [other] to the exceptions suppressed by this one through reflection,
 * when `Throwable.addSuppressed` is available.
 */
fun Throwable.addSuppressedCompat(other: Throwable) {
    val method = addSuppressedMethod
    method?.invoke(this, other)
}

/**
 * Looked up once on first use. It is null when the method is missing, and addSuppressedCompat then
 * does nothing.
 */
private val addSuppressedMethod: Method?
        by lazy {
            try {
                Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
            } catch (throwable: Throwable) {
                null
            }
        }
