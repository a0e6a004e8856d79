package unnamed

/** Navigation of the Megafon screens of the operators' activity (the phone check, entry, code and failure). */
interface Router {
    /** [replace]: the phone entry takes the place of the current screen instead of stacking on it. */
    fun openPhoneInput(replace: Boolean = false)
    fun openCodeInput()
    fun showError(message: String)
    fun back()
    fun close()
    fun openContactUs()
}
