/*
 * A user store that reads the current user directly and sets the user or its properties by
 * suspending.
 */
package unnamed

interface UserAttributes2 : UserProvider {
    suspend fun setUserProperty(name: String, value: String)
    fun getUser(): User?
    suspend fun setUser(user: User)
}
