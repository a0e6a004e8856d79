package unnamed

/** Loads the parents of a child for the parents list. */
interface ParentListInteractor {
    suspend fun getParentListResult(childId: String): ParentsState
}
