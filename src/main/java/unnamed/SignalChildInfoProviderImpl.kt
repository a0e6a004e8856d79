package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.nordatra.family.parent.Child

class SignalChildInfoProviderImpl(
    private val childrenUtils: ChildrenUtils,
    private val childLocationsProvider: ChildLocationsProvider
) : ChildInfoProvider {

    /**
     * No child id counts as not muted; an empty flow also gives false, and only the first emitted
     * location is checked.
     */
    override suspend fun isChildMutedMode(): Boolean {
        val childId = child.childId ?: return false
        return childLocationsProvider.get(childId).firstOrNull()?.ringMode == RingMode.SILENT
    }

    override fun getPhotoUrl(): String = child.photo

    /**
     * A null id, or any ring mode besides vibration or silent, maps to SOUND.
     */
    override fun observeRingModePeriodically(childId: String?): Flow<AlertMode> {
        return if (childId == null) {
            flowOf(AlertMode.SOUND)
        } else {
            childLocationsProvider.observeRingMode(childId)
                .map {
                    when (it) {
                        RingMode.VIBRATION -> AlertMode.VIBRATION
                        RingMode.SILENT -> AlertMode.SILENT
                        else -> AlertMode.SOUND
                    }
                }
        }
    }

    /**
     * Calls getChild on every access; nothing is cached here.
     */
    private val child: Child
        get() = childrenUtils.getChild()
}
