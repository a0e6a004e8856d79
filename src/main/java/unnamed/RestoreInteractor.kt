package unnamed

/** Hands the purchases the store holds to billing again (in the background, or awaited). */
interface RestoreInteractor {
    fun restoreAll()

    /** Restores now; true when at least one purchase was handled. */
    suspend fun restoreAllForce(): Boolean

    fun isPurchasesRestored(): Boolean
}
