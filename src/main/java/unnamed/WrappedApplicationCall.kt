/*
 * Delegates everything to origin except getCoroutineScope, which returns the wrapped call.
 */
package unnamed

internal class WrappedApplicationCall(
    private val call: BufferedHttpClientCall,
    private val origin: ScopedHost,
) : ScopedHost by origin {

    override fun getCoroutineScope(): BufferedHttpClientCall = call
}
