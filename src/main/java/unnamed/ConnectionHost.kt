package unnamed

/** An activity that can host the child connection flow. */
interface ConnectionHost {
    /** Closes the connection flow; hosts without one keep this no-op. */
    fun closeConnection() {}

    /** Follows the child connected in the flow (its relation); hosts without one keep this no-op. */
    fun openRelation(relationId: String) {}
}
