/*
 * Keeps a child's phone block state and a list of app ids in sync with the server API. Block and
 * unblock calls write the new state to storage only when the server reports success. Any thrown
 * error is logged and turned into false. reloadLightweight fetches the summary, publishes the
 * non-deleted app ids to one shared flow, and then stores the block state. get and observe only
 * read storage.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PhoneBlockRepositoryImpl(
    private val storage: PhoneBlockStorage,
    private val api: AppUsageApi,
    private val billingInteractor: BillingInteractor
) : ChildTimelineSource {

    /**
     * Parses blockedUntil strings that end in a literal Z. The init block sets UTC so those times
     * are not read in the device's zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

    init {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * reloadJob and reloadJobChildId are read and written only while holding mutex, so each job
     * stays paired with its child id.
     */
    private var reloadJob: Deferred<Boolean>? = null

    private var reloadJobChildId: String? = null

    private val mutex = Mutex()

    /**
     * Reloads run in this scope, so cancelling one caller's await does not cancel the fetch that
     * other callers share.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Holds the app ids from the last successful reload, whichever child it was for, because
     * childId is not used as a key.
     */
    private val timestampsFlow = MutableStateFlow<List<Long>>(emptyList())

    override fun observeTimestamps(childId: String): Flow<List<Long>> {
        return timestampsFlow.asStateFlow()
    }

    override fun getTimestamps(childId: String): List<Long> {
        return timestampsFlow.value
    }

    override suspend fun deleteUntil(childId: String, until: Date): Boolean {
        return runCatching {
            // Unlike dateFormat, this formatter writes a numeric offset in the JVM default zone,
            // for example +0000 when that zone is UTC.
            val formattedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(until)
            val isPremiumBought = billingInteractor.getFilteredBillingInformation().isPremiumBought()
            // Storage stays untouched when the server returns false, so the block state changes
            // only on a confirmed block.
            val isDeleted = api.blockPhone(childId, isPremiumBought, formattedDate).result
            if (isDeleted) {
                storage.set(childId, BlockState.Blocked(until))
            }
            isDeleted
        }.getOrElse {
            Logger.tag("new_apps_usage").error(it, message = "Can't block phone")
            false
        }
    }

    override suspend fun reloadLightweight(childId: String): Boolean {
        if (childId.isEmpty()) {
            Logger.tag("new_apps_usage").e("reloadLightweight with empty child")
            return false
        }

        // Reuse a still running reload instead of starting a second one
        val job = mutex.withLock {
            // A running job is reused only if it was started with the same childId. A finished job
            // or a job for another child is replaced.
            reloadJob?.takeIf { it.isActive && reloadJobChildId == childId } ?: scope.async {
                // Failures are caught inside the job, so every caller awaiting it gets false
                // instead of an exception.
                runCatching {
                    val isPremiumBought = billingInteractor.getFilteredBillingInformation().isPremiumBought()
                    val response = api.getLightweightSummary(childId, isPremiumBought)
                    // For example, apps a, b and a with b deleted emit [a].
                    timestampsFlow.emit(response.result.apps.filter {
                        AppInstallStatus.fromLabel(it.status) != AppInstallStatus.Deleted
                    }.map { it.id }.distinct())
                    val summary = response.result.phoneBlock
                    val lastUpdate = summary.blockedUntil
                    // The state is Blocked only when the summary both reports a block and carries
                    // a blockedUntil. A block with a null date is stored as Unblocked.
                    if (summary.isBlocked && lastUpdate != null) {
                        // A parse failure here returns false, but the ids emitted above stay in
                        // the flow.
                        storage.set(childId, BlockState.Blocked(dateFormat.parse(lastUpdate)!!))
                    } else {
                        storage.set(childId, BlockState.Unblocked)
                    }
                    true
                }.getOrElse {
                    Logger.tag("new_apps_usage").error(it, message = "Can't get lightweight summary")
                    false
                }
            }.also {
                reloadJob = it
                reloadJobChildId = childId
            }
        }
        // The await happens outside the lock, so other callers can take the lock and join this job
        // while it runs.
        return job.await()
    }

    override suspend fun unblock(childId: String, force: Boolean): Boolean {
        return runCatching {
            // When force is true, the short-circuit skips the billing lookup entirely.
            val isPremiumBought = force || billingInteractor.getFilteredBillingInformation().isPremiumBought()
            api.unblockPhone(childId, isPremiumBought).result.also { isUnblocked ->
                if (isUnblocked) {
                    storage.set(childId, BlockState.Unblocked)
                }
            }
        }.getOrElse {
            Logger.tag("new_apps_usage").error(it, message = "Can't unblock phone")
            false
        }
    }

    override suspend fun get(childId: String): BlockState {
        // A child with nothing stored counts as Unblocked.
        return storage.get(childId) ?: BlockState.Unblocked
    }

    override fun observe(childId: String): Flow<BlockState> {
        return storage.observe(childId)
    }

}
