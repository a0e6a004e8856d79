/*
 * Fetches OAuth profiles by token, or an authorization URL by provider, unwrapping each response.
 */
package unnamed

class AuthRepository(private val apiMtsJr: MtsProfileApi) {

    fun fetchByToken(token: String) = apiMtsJr
        .getOAuthProfiles(token)
        .unwrapAllToStrings()

    fun fetchByProvider(provider: String) = apiMtsJr
        .getAuthorizationUrl(provider)
        .unwrapAll()
}
