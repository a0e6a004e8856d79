/*
 * Maps the add-role reply to true, ignoring the incoming Boolean.
 */
package unnamed

internal object RoleAddMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean {
        return true
    }
}
