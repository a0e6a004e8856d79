package unnamed

/** Rejects a new parent's request to join a child's family (the existing parent's answer). */
interface RejectParent {
    suspend fun reject(connection: UnapprovedConnection): Result

    enum class Result { Success, ServerError, NoInternet }
}
