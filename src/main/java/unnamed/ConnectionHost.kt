package unnamed

/** An activity that can host the child connection flow. */
interface ConnectionHost {
    /** Closes the connection flow; hosts without one keep this no-op. */
    fun closeConnection() {}
}
