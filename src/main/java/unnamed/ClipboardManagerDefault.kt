/*
 * Default for LocalClipboardManager: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object ClipboardManagerDefault :
    () -> ClipboardManager {
    override fun invoke(): ClipboardManager = failMissingLocal("LocalClipboardManager")
}
