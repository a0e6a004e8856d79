package unnamed

internal interface StatusReceiver : BaseView {
    /**
     * Implementing views are notified through this whenever the status changes.
     */
    fun onStatusChanged(status: Status)
}
