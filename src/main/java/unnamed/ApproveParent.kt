package unnamed

/** Approves a new parent's request to join a child's family (the existing parent's answer). */
interface ApproveParent {
    suspend fun approve(connection: UnapprovedConnection): Result

    enum class Result { Success, ServerError, NoInternet }
}
