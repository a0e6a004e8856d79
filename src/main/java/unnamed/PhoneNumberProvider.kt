package unnamed

/**
 * The phone number the settings screens show for the signed-in account: the user's own number, as
 * the account's settings hold it; empty when none is set or no one is signed in.
 */
class PhoneNumberProvider(private val userProvider: UserProvider) {

    fun getPhone(): String = userProvider.get()?.phone().orEmpty()
}
