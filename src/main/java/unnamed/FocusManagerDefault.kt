/*
 * Default for LocalFocusManager: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object FocusManagerDefault : () -> FocusManager {
    override fun invoke(): FocusManager = failMissingLocal("LocalFocusManager")
}
