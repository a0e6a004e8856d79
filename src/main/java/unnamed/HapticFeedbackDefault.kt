/*
 * Default for LocalHapticFeedback: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object HapticFeedbackDefault : () -> HapticFeedback {
    override fun invoke(): HapticFeedback = failMissingLocal("LocalHapticFeedback")
}
