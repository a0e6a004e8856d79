/*
 * Maps the add-phones reply to true, whatever Boolean arrives.
 */
package unnamed

internal object PhonesAddMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean = true
}
