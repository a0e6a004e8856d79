/*
 * Turns each Preferences value from the upstream flow into the string set stored under the
 * repository's pollAnsweredKey. It emits null when that key is absent from the preferences.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShortContentAnsweredFlow(
    private val upstream: Flow<Preferences>,
    private val repository: FeedRepository
) : Flow<Set<String>?> {

    override suspend fun collect(emitter: FlowCollector<Set<String>?>) {
        // Each collect call starts a new collection of the upstream flow.
        upstream.collect(ShortContentAnsweredEmitter(emitter, repository))
    }

    internal class ShortContentAnsweredEmitter(
        private val emitter: FlowCollector<Set<String>?>,
        private val repository: FeedRepository,
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // Emits exactly once per upstream value, so repeated sets pass on unchanged.
            emitter.emit(value[repository.pollAnsweredKey])
        }
    }
}
