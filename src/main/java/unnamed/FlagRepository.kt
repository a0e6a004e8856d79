/*
 * Records, per child, whether the add-school and add-home hints have been shown, storing each flag
 * as a set of child ids under one shared preferences key. Reads wrap dataStore.data in a small
 * mapping flow and take only its first emission. Writes copy the stored set, add childId and write
 * it back inside an edit block. A key that was never written reads as an empty set, so each flag
 * is false until its setter runs.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class FlagRepository(
    private val childId: String,
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Each key holds ids for all children, not one boolean per child; this class only checks or
     * adds its own childId.
     */
    private val addSchoolShownKey = stringSetPreferencesKey("AddSchoolShown")
    private val addHomeShownKey = stringSetPreferencesKey("AddHomeShown")


    // Maps stored preferences to the set of child ids that have seen the school hint
    private inner class SchoolShownFlow(private val source: Flow<Preferences>) : Flow<Set<String>?> {
        override suspend fun collect(collector: FlowCollector<Set<String>?>) {
            // Each preferences snapshot from the source is reduced by the wrapping collector
            // before reaching the caller.
            return source.collect(SchoolShownFlowCollector(collector))
        }

        private inner class SchoolShownFlowCollector(private val collector: FlowCollector<Set<String>?>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // The lookup yields null when the key has never been written.
                return collector.emit(value[addSchoolShownKey])
            }
        }
    }
    // Maps stored preferences to the set of child ids that have seen the home hint
    private inner class HomeShownFlow(private val source: Flow<Preferences>) : Flow<Set<String>?> {
        override suspend fun collect(collector: FlowCollector<Set<String>?>) {
            return source.collect(HomeShownFlowCollector(collector))
        }

        private inner class HomeShownFlowCollector(private val collector: FlowCollector<Set<String>?>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                return collector.emit(value[addHomeShownKey])
            }
        }
    }
    companion  object{

    }

    suspend fun isAddHomeShown(): Boolean {
        // first() takes the current snapshot and stops collecting; for example, a stored {"a"}
        // with childId "b" gives false.
        return (HomeShownFlow(dataStore.data).first() ?: emptySet()).contains(
            childId
        )
    }

    suspend fun isAddSchoolShown(): Boolean {
        return (SchoolShownFlow(dataStore.data).first() ?: emptySet()).contains(
            childId
        )
    }

    suspend fun setAddHomeShown() {
        // edit runs as an atomic read-modify-write, so the copy, add and store happen on one
        // consistent snapshot; adding an id already present leaves the set unchanged.
        dataStore.edit { data ->
            val newSet =
                data[addHomeShownKey]?.toMutableSet() ?: mutableSetOf()
            newSet.add(childId)
            data[addHomeShownKey] = newSet
        }
    }

    suspend fun setAddSchoolShown() {
        dataStore.edit { data ->
            val newSet =
                data[addSchoolShownKey]?.toMutableSet() ?: mutableSetOf()
            newSet.add(childId)
            data[addSchoolShownKey] = newSet
        }
    }
}
