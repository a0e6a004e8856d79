/*
 * Shared no-op zero-argument callback, used as a default parameter value.
 */
package unnamed

internal object NoOpAction1 : () -> Unit { override fun invoke() {} }
