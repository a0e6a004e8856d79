package unnamed

interface LegacyUserProvider {

    /**
     * This is the only member. Callers depend on this sd4 of User.
     */
    fun getStateFlow(): sd4<User>
}
