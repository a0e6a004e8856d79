/*
 * Maps the remove-phones reply to true, whatever Boolean arrives.
 */
package unnamed

internal object PhonesRemoveMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean = true
}
