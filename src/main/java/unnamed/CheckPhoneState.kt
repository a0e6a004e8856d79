package unnamed

/** The Megafon phone check: the number found for the user (masked), the terms' link, a request in flight. */
data class CheckPhoneState(
    val phone: String,
    val displayDebounceTaps: Boolean,
    val isLoading: Boolean = false,
    val link: String? = null,
) {
    val phoneNumber: String
        get() = phone
}
