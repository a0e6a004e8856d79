/*
 * Translates between producer ids and child ids through the relation repository, and activates the
 * current user. Construction starts a coroutine that passes each distinct children list to
 * UnapprovedChildCollector, which refills the two skip lists read here. In batch lookups, once one
 * id is unresolved, the rest of that batch is looked up local-only.
 */
package unnamed

import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.family.parent.ChildrenInteractor

class ChildRoomInteractor(
    private val activationRepository: ActivationRepository,
    private val relationRepository: RelationRepository,
    private val childrenInteractor: ChildrenInteractor,
    private val userProvider: UserProvider,
) : ChildDataRepository {

    private val mutex = Mutex()

    // Producer ids whose child lookup failed; skipped until the children list changes
    internal val failedLookupIds = mutableListOf<String>()
    /**
     * Child ids of children that are not approved; getProducerIds returns null for them without
     * any lookup.
     */
    internal val unapprovedChildIds = mutableListOf<String>()

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    init {
        scope.launch {
            val observable = childrenInteractor
                .observe()
                .distinctUntilChanged()
            // Each emission clears and refills failedLookupIds and unapprovedChildIds, so a
            // changed children list makes earlier failed ids eligible for lookup again.
            observable.asFlow().collect(UnapprovedChildCollector(this@ChildRoomInteractor))
        }
    }

    override suspend fun getChildIds(producerIds: Set<String>, onlyLocal: Boolean): Map<String, String?> {
        // After the first failed lookup the remaining ones stay local
        var ignoreRemote = onlyLocal
        return producerIds.associateWith { id ->
            if (id in failedLookupIds) return@associateWith null

            // A malformed id makes UUID.fromString throw IllegalArgumentException, which aborts
            // the whole batch.
            val uuid = UUID.fromString(id)
            val name = relationRepository.getChildId(uuid, ignoreRemote)
            // Only failures of a remote-enabled lookup are remembered. For A, B, C with onlyLocal
            // false: if B comes back null, B is recorded and C is tried local-only, and a null for
            // C is not recorded.
            if (name == null && !ignoreRemote) {
                failedLookupIds += id
            }

            if (name == null) {
                ignoreRemote = true
            }

            return@associateWith name
        }
    }

    override suspend fun hasLocalChildren(): Boolean {
        val user = userProvider.get() ?: return false

        return activationRepository.isActivated(user.id)
    }

    override suspend fun getProducerIds(childIds: Set<String>, onlyLocal: Boolean): Map<String, String?> {
        // After the first failed lookup the remaining ones stay local
        var ignoreRemote = onlyLocal
        // Unlike getChildIds, unresolved ids here are not remembered for later calls.
        return childIds.associateWith { id ->
            if (id in unapprovedChildIds) return@associateWith null

            val name = relationRepository.getGeoUUID(id, ignoreRemote)?.toString()

            if (name == null) {
                ignoreRemote = true
            }

            return@associateWith name
        }
    }

    override suspend fun getRoomId(childId: String): Long {
        val roomId = relationRepository.getRoomId(childId)
        checkNotNull(roomId) { "Geo room id must not be null for $childId" }

        return roomId
    }

    override suspend fun getProducerId(childId: String, onlyLocal: Boolean): String {
        val geoUuid = relationRepository.getGeoUUID(childId, onlyLocal = onlyLocal)
            ?: error("Geo uuid must not be null for $childId")
        return geoUuid.toString()
    }

    /**
     * The mutex stops two concurrent callers from both seeing the user as inactive and both
     * activating. Throws when no user is available.
     */
    override suspend fun activate() {
        mutex.withLock {
            val user = userProvider.get() ?: throw Exception("No user")

            if (!activationRepository.isActivated(user.id)) {
                activationRepository.activate(user.id)
            }
        }
    }
}
