/*
 * Callback contract for a paywall's two outcomes: dismissal and confirmation.
 */
package unnamed

interface PaywallListener {
    fun onDismiss()
    fun onConfirm()
}
