/*
 * Screen contract: show the email screen with a back callback, or close.
 */
package unnamed

interface EmailVerificationView {
    fun showEmailScreen(email: String, onBack: () -> Unit)
    fun close()
}
