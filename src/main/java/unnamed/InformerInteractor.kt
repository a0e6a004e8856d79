/*
 * Decides which informer to show by combining two sources. A polling flow emits Show for the first
 * repository informer whose rule fits the user, and emits Hide once none fits. That flow is merged
 * with connectivity, so losing the connection shows a fixed no-connection informer instead. Small
 * helpers do the matching, and a null criterion always passes.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class InformerInteractor(
    private val repository: InformerRepository,
    private val connectionObserver: ConnectionObserver,
    private val context: Context
) : InformerInteractorContract {

    /**
     * Built once per interactor and shown whenever the connection observer reports false, whatever
     * the repository holds.
     */
    private val noConnectionState = object : InformerState {
        override val key: String
            get() = "No_connection"

        override val colors: InformerColors = InformerColors(context)

        override val children: List<DefaultInformerMessage> = listOf(DefaultInformerMessage(context))

        override val fallback: InformerRule?
            get() = null

    }

    override fun observe(
        childrenDevices: Set<String>,
        isPaid: Boolean,
        parentVersion: Int,
        childrenVersions: Set<Int>
    ): Flow<InformerEvent> {
        return combine(
            flow {
                emit(InformerEvent.Hide)
                // Keep showing the matching informer, re-checking every five minutes until none matches
                while (true) {
                    val state = findMatch(
                        repository.getInformers(),
                        childrenDevices,
                        isPaid,
                        parentVersion,
                        childrenVersions
                    ) ?: break
                    emit(InformerEvent.Show(state))
                    delay(300_000L)
                }
                // Reached only after the loop breaks because nothing matched. The flow then
                // completes, and combine keeps pairing this last Hide with each new connection
                // value.
                emit(InformerEvent.Hide)
            },
            connectionObserver.observe()
        ) { event, isConnected ->
            if (isConnected) event else InformerEvent.Show(noConnectionState)
        }
    }

    private fun findMatch(
        list: List<InformerState>,
        childrenDevices: Set<String>,
        isPaid: Boolean,
        parentVersion: Int,
        childrenVersions: Set<Int>
    ): InformerState? {
        // An informer with a null fallback matches unconditionally, and list order decides
        // priority. For example, for a paid user, a rule with isPaid = false fails at once and the
        // next item is tried.
        return list.firstOrNull { item ->
            item.fallback?.let { range ->
                range.isPaid.matchesBoolean(isPaid) &&
                        range.devices.matchesString("android") &&
                        range.childrenDevices.matchesList(childrenDevices) &&
                        range.parentVersions.matchesVersion(parentVersion) &&
                        range.versions.matchesAnyVersion(childrenVersions)
            } ?: true
        }
    }

    private fun VersionRange?.matchesVersion(currentVersion: Int): Boolean {
        // Each null bound or exclusion set imposes no limit. For example, with min 3, max 7 and
        // excluded {5}, version 4 passes while 5 and 8 fail.
        return this == null ||
                (minVersion?.let { currentVersion >= it } != false &&
                        maxVersion?.let { currentVersion <= it } != false &&
                        excludedVersions?.contains(currentVersion) != true)
    }

    private fun VersionRange?.matchesAnyVersion(versions: Set<Int>): Boolean {
        // Passes if any child version fits. With a non-null range, an empty set fails.
        return this == null || versions.any { matchesVersion(it) }
    }

    private fun Set<String>?.matchesString(value: String): Boolean {
        return this == null || value in this
    }

    private fun Set<String>?.matchesList(value: Set<String>): Boolean {
        // Requires at least one shared device, so an empty input fails unless the rule is null.
        return this == null || value.intersect(this).isNotEmpty()
    }

    private fun Boolean?.matchesBoolean(value: Boolean): Boolean {
        return this == null || this == value
    }
}
