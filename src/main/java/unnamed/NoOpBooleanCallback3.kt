/*
 * Shared no-op callback that ignores its Boolean, used as a default value.
 */
package unnamed

internal object NoOpBooleanCallback3 : (Boolean) -> Unit { override fun invoke(value: Boolean) {} }
