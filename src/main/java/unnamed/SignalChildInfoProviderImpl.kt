/*
 * Supplies child details for alerts. It reads the current child from the repository on every
 * access and turns that child's ring mode from the locations provider into a mute flag or a stream
 * of alert modes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.nordatra.family.parent.Child

class SignalChildInfoProviderImpl(
    private val childrenUtils: ChildRepository2,
    private val childLocationsProvider: ChildLocationsProvider
) : ChildInfoProvider {

    /**
     * No child id counts as not muted, and so does a child with no location yet.
     */
    override suspend fun isChildMutedMode(): Boolean {
        val childId = child.childId ?: return false
        return childLocationsProvider.getLastLocation(childId)?.ringMode == RingMode.SILENT
    }

    override fun getPhotoUrl(): String = child.photo

    override fun observeRingModePeriodically(childId: String?): Flow<AlertMode> {
        // A null id gives a single SOUND value and observes nothing.
        return if (childId == null) {
            flowOf(AlertMode.SOUND)
        } else {
            childLocationsProvider.observeRingModePeriodically(childId)
                .map {
                    // Only VIBRATION and SILENT keep their own modes; any other ring mode falls
                    // back to SOUND.
                    when (it) {
                        RingMode.VIBRATION -> AlertMode.VIBRATION
                        RingMode.SILENT -> AlertMode.SILENT
                        else -> AlertMode.SOUND
                    }
                }
        }
    }

    /**
     * This is a getter, not a stored field, so each use calls getChild() again and follows changes
     * in the repository.
     */
    private val child: Child
        get() = childrenUtils.getChild()
}
