/*
 * Default for LocalTextToolbar: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object TextToolbarDefault : () -> TextToolbar {
    override fun invoke(): TextToolbar = failMissingLocal("LocalTextToolbar")
}
