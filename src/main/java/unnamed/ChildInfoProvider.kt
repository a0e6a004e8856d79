package unnamed

import kotlinx.coroutines.flow.Flow

/** The active child as the loud signal shows it (SignalChildInfoProviderImpl). */
interface ChildInfoProvider {

    /** The child's phone was silent at its last location. */
    suspend fun isChildMutedMode(): Boolean

    fun getPhotoUrl(): String

    fun observeRingModePeriodically(childId: String?): Flow<AlertMode>
}
