/*
 * Default for LocalWindowInfo: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object WindowInfoDefault : () -> WindowInfo {
    override fun invoke(): WindowInfo = failMissingLocal("LocalWindowInfo")
}
