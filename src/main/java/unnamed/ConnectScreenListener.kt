package unnamed

/** The connection screen's host: registration, code errors, messages and the connection's state. */
interface ConnectScreenListener {
    fun onCodeError(message: Int, reason: String?)
    fun onRegistrationFinished(isTeen: Boolean)
    fun onOpenMainRequested()
    fun onUserActivity()
    fun onMessageReceived(relationId: String)
    fun onConnectionReset()
}
