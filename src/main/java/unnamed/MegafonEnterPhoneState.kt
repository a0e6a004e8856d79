package unnamed

/**
 * The Megafon phone entry. The screen reads the values under its own names: next is enabled for a
 * full number (7 and ten digits) while no request is in flight, the loading stub covers it meanwhile.
 */
data class MegafonEnterPhoneState(
    val phone: String,
    val showCloseButton: Boolean,
    val supportPhoneNumber: String,
    val priceDescription: String,
    val isLoading: Boolean = false,
    val showSoftKeyboard: Boolean = false,
    /** The last request for a PIN to this number failed; cleared when the number changes. */
    val hasError: Boolean = false,
) {
    val nextEnabled: Boolean
        get() = !isLoading && phone.count { it.isDigit() } == PHONE_DIGITS
    val secondaryVisible: Boolean
        get() = showCloseButton
    val hintVisible: Boolean
        get() = isLoading
    val isErrorVisible: Boolean
        get() = isLoading
    val text: String
        get() = priceDescription
    val link: String
        get() = "tel:$supportPhoneNumber"

    private companion object {
        const val PHONE_DIGITS = 11
    }
}
