/*
 * Exposes a nullable token and refresh token, a session id, auth state and a JWT setter.
 */
package unnamed

internal interface AuthSession {
    val token: String?
    val refreshToken: String?
    val sessionId: String
    val authState: hna
    fun setJwtToken(jwtToken: String)
}
