/*
 * Declares the queries and actions on children identified by string ids; checks, loading, removal
 * and usage recording are suspend calls, the rest are not.
 */
package unnamed

interface ChildControls {
    fun isActive(): Boolean

    suspend fun isInitialized(): Boolean

    suspend fun isChildAllowed(childId: String): Boolean

    /**
     * The signature allows null, so callers must handle a missing result.
     */
    suspend fun loadChildren(): ChildrenLoadResult?

    suspend fun isChildBlocked(childId: String): Boolean

    fun setVisible(show: Boolean)


    suspend fun removeChild(childId: String)

    suspend fun recordUsage(
        childId: String,
        usage: ChildUsage
    )

    fun isPaused(): Boolean

    fun reset()

    /** Loads the children's usage again. */
    fun refresh()
}
