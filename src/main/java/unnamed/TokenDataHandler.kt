/*
 * Contract for storing, restoring, persisting and resetting token data held in string maps.
 */
package unnamed

internal interface TokenDataHandler {

    fun storeToken(token: String?)

    fun tryRestore(data: Map<String, String>): Boolean

    fun persist(data: Map<String, String>)

    fun reset()
}
