/*
 * Declares suspend lookups that map child ids to producer ids and room ids, and the reverse. Most
 * take a local-only switch; activate is a separate step.
 */
package unnamed

interface ChildDataRepository {
    suspend fun getProducerId(childId: String, onlyLocal: Boolean): String

    suspend fun getRoomId(childId: String): Long

    /**
     * Map values are nullable, so a key can come back without a producer id.
     */
    suspend fun getProducerIds(childIds: Set<String>, onlyLocal: Boolean): Map<String, String?>

    suspend fun hasLocalChildren(): Boolean

    suspend fun getChildIds(producerIds: Set<String>, onlyLocal: Boolean): Map<String, String?>

    suspend fun activate()
}
