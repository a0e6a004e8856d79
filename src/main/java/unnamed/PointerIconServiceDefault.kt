/*
 * Default for LocalPointerIconService: yields null when no provider supplies one.
 */
package unnamed

internal object PointerIconServiceDefault : () -> PointerIconService? {
    override fun invoke(): PointerIconService? = null
}
