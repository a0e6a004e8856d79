package unnamed

import androidx.compose.ui.layout.SlotReusePolicy

/**
 * A singleton `SlotReusePolicy` that retains no slots and treats no slots as compatible for reuse.
 */
internal object NoOpSlotReusePolicy : SlotReusePolicy {

    /**
     * Emptying the set means no disposed slot is kept for later reuse.
     */
    override fun getSlotsToRetain(slotIds: SlotReusePolicy.SlotIdsSet) {
        slotIds.clear()
    }

    /**
     * Always false, so content is rebuilt from scratch rather than recycled.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean = false

}
