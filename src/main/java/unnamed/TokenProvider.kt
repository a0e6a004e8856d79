/*
 * Holds a nullable token, checks its validity, refreshes it, toggles refreshing, and exposes it as
 * a StateFlow.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface TokenProvider {
    var token: String?
    fun hasValidToken(): Boolean
    fun refreshToken(resetOldToken: Boolean): String?
    fun setRefreshEnabled(enabled: Boolean)
    fun observeToken(): StateFlow<String>
}
