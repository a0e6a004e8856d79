/*
 * Default for LocalLayoutDirection: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object LayoutDirectionDefault : () -> LayoutDirection {
    override fun invoke(): LayoutDirection = failMissingLocal("LocalLayoutDirection")
}
