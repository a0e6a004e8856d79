package unnamed

interface ChildDataRepository {
    suspend fun getChildName(childId: String, onlyLocal: Boolean): String?

    suspend fun getChildTimestamp(childId: String): Long

    /**
     * Map values are nullable, so callers must handle an id whose name is null.
     */
    suspend fun getChildNames(childIds: Set<String>, onlyLocal: Boolean): Map<String, String?>

    suspend fun hasLocalChildren(): Boolean

    suspend fun getProducerNames(producerIds: Set<String>, onlyLocal: Boolean): Map<String, String?>

    suspend fun syncChildren()
}
