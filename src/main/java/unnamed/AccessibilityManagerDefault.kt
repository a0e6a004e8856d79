/*
 * Default for LocalAccessibilityManager: yields null when no provider supplies one.
 */
package unnamed

internal object AccessibilityManagerDefault : () -> AccessibilityManager? {
    override fun invoke(): AccessibilityManager? {
        return null
    }
}
