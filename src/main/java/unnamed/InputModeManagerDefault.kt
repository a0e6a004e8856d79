/*
 * Default for LocalInputModeManager: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object InputModeManagerDefault : () -> InputModeManager {
    override fun invoke(): InputModeManager = failMissingLocal("LocalInputManager")
}
