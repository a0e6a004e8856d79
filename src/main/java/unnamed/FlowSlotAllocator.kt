/*
 * Acts as one collector's slot on a SlottedFlow: accepts claims a free slot by taking an index
 * from the flow, and takeWaiters frees the slot and returns the continuations that the flow
 * releases for that index.
 */
package unnamed

import kotlin.coroutines.Continuation

public class FlowSlotAllocator : FlowSuspender<SlottedFlow<*>>() {

    @JvmField
    public var continuation: Continuation<Unit>? = null

    // -1 while the slot is free
    @JvmField
    public var index: Long = -1L

    override fun accepts(flow: SlottedFlow<*>): Boolean {
        // A slot already holding an index refuses a second claim.
        if (index >= 0L) return false
        index = flow.allocateIndex()
        return true
    }

    override fun takeWaiters(flow: SlottedFlow<*>): Array<Continuation<Unit>> {
        val index = this.index
        this.index = -1L
        continuation = null
        return flow.releaseIndex(index)
    }
}
