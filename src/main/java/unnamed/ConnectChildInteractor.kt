package unnamed

/** The state of connecting the first child. */
interface ConnectChildInteractor {
    fun isChildConnected(): Boolean

    /** A connection was started and is not finished yet. */
    fun isConnectionPending(): Boolean

    fun onChildConnected()
}
