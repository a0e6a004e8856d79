/*
 * Contract for a failed-paywall screen: message and close streams, show/hide, and retry.
 */
package unnamed

interface PaywallFailedContract {

    fun getMessages(): ValueFlow<String>

    fun getCloses(): ValueFlow<Unit>

    fun show()

    fun hide()

    fun onRetry()
}
