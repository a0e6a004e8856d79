/*
 * Default for LocalTextInputService: yields null when no provider supplies one.
 */
package unnamed

internal object TextInputServiceDefault : () -> TextInputService? {
    override fun invoke(): TextInputService? {
        return null
    }
}
