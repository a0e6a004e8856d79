/*
 * Default for LocalSoftwareKeyboardController: yields null when no provider supplies one.
 */
package unnamed

internal object SoftwareKeyboardControllerDefault :
    () -> SoftwareKeyboardController? {
    override fun invoke(): SoftwareKeyboardController? {
        return null
    }
}
