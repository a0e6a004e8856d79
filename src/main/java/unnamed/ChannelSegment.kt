package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * A segment of the list kept by a [SegmentedChannel]. Each of its
 * [ChannelStates.SEGMENT_SIZE] slots keeps an element and a state.
 */
class ChannelSegment<E>(id: Long, prev: ChannelSegment<E>?, channel: SegmentedChannel<E>?, pointers: Int) : Segment<ChannelSegment<E>>(id, prev, pointers) {

    private val channelOrNull: SegmentedChannel<E>? = channel
    /**
     * Throws if the segment was built without a channel.
     */
    val channel: SegmentedChannel<E> get() = channelOrNull!!
    /**
     * Slot i keeps its element at 2*i and its state at 2*i+1; slot 3 uses registers 6 and 7.
     */
    private val data = AtomicReferenceArray<Any?>(ChannelStates.SEGMENT_SIZE * 2) // 2 registers per slot
    fun getElement(index: Int): E = data.get(index * 2) as E
    private fun setElement(index: Int, value: Any?) { data.set(index * 2, value) }
    fun getState(index: Int): Any? = data.get(index * 2 + 1)
    fun setState(index: Int, value: Any?) { data.set(index * 2 + 1, value) }
    fun casState(index: Int, from: Any?, to: Any?) = data.compareAndSet(index * 2 + 1, from, to)
    fun getAndSetState(index: Int, update: Any?) = data.getAndSet(index * 2 + 1, update)
    fun cleanElement(index: Int) = setElement(index, null)
    override val slotCount: Int get() = ChannelStates.SEGMENT_SIZE

    /**
     * Invoked on slot clean-up; for a receiver slot it notifies the channel
     * with the global index of the cleaned cell.
     */
    fun onSlotCleaned(index: Int, receiver: Boolean) {
        // Global cell index: if SEGMENT_SIZE were 32, slot 5 of segment 2 would be cell 69.
        if (receiver) channel.onCellCleaned(id * ChannelStates.SEGMENT_SIZE + index)
        markSlotCleaned()
    }

    /**
     * Returns the element in the specified slot and clears it.
     */
    fun getAndClear(index: Int): E {
        val result = getElement(index)
        cleanElement(index)
        return result
    }

    /**
     * Stores an element in the specified slot.
     */
    fun storeElement(index: Int, element: E) {
        setElement(index, element)
    }

    /**
     * Invoked when the request waiting in a slot is cancelled. Indices from
     * [ChannelStates.SEGMENT_SIZE] on belong to senders.
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Receiver indices are 0 until SEGMENT_SIZE; sender indices are shifted up by
        // SEGMENT_SIZE.
        val isSender = index >= ChannelStates.SEGMENT_SIZE
        val i = if (isSender) index - ChannelStates.SEGMENT_SIZE else index
        // Read before the element is cleared, so it can still go to the undelivered-element
        // handler.
        val el = getElement(i)

        while (true) {
            when (val state = getState(i)) {
                is SegmentListener,
                is BufferExpansionWaiter -> {
                    // A failed CAS means the state changed meanwhile; the loop reads it again.
                    if (!casState(i, state,  if (isSender) ChannelStates.INTERRUPTED_SEND else ChannelStates.INTERRUPTED_RECEIVE)) continue
                    cleanElement(i)
                    onSlotCleaned(i, !isSender)
                    if (isSender) channel.onUndeliveredElement?.let { UndeliveredElements.invokeHandler(it, el, context) }
                    return
                }

                ChannelStates.INTERRUPTED_SEND,
                ChannelStates.INTERRUPTED_RECEIVE -> {
                    // Already interrupted: the element is cleared, but onSlotCleaned is not called
                    // a second time.
                    cleanElement(i)
                    if (isSender) channel.onUndeliveredElement?.let {
                        UndeliveredElements.invokeHandler(it, el, context)
                    }
                    return
                }

                // Another party is resuming this slot; spin until it reaches a final state.
                ChannelStates.RESUMING_BY_RECEIVER,
                ChannelStates.RESUMING_BY_BUFFER_EXPANSION -> continue
                // These states return without clearing the element or calling the handler.
                ChannelStates.CHANNEL_CLOSED -> return
                ChannelStates.DONE_RECEIVE,
                ChannelStates.BUFFERED -> return
                else -> error("unexpected state: $state")
            }
        }
    }
}
