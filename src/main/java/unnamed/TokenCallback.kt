/*
 * Receives a token string through onToken from whoever produces it.
 */
package unnamed

internal interface TokenCallback {
    fun onToken(token: String)
}
