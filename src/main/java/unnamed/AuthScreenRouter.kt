/*
 * Declares the navigation actions an auth screen can ask for.
 */
package unnamed

interface AuthScreenRouter {

    fun reload()

    fun showMode(mode: AccountFlowMode)

    fun openUrl(url: String)

    fun close()

}
