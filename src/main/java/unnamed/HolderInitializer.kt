/*
 * Supplies the null default that LocalScreenLockHandle yields when no value is provided.
 */
package unnamed

internal object HolderInitializer : () -> ScreenLockHandle? {

    override fun invoke(): ScreenLockHandle? = null
}
