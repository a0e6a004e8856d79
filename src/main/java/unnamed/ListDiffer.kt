/*
 * Turns a computed diff into list update calls while accounting for placeholder rows at both ends
 * of the list. dispatchDiff wraps the target callback in a BatchingCallback, replays the diff's
 * updates through it, and then calls dispatchAll. BatchingCallback shifts every position by
 * oldStart. When an insert or removal reaches an edge, it reports placeholder-to-item or
 * item-to-placeholder changes instead of plain inserts or removals, updating oldStart, oldEnd and
 * lowerBound as it goes. dispatchAll then reconciles the old list's leading and trailing counts
 * with the new list's, and the per-edge state fields stop opposite kinds of edit from both using
 * the same edge.
 */
package unnamed

import kotlin.math.min

internal object ListDiffer {

    /**
     * Call once per diff: dispatchAll must run after every update has been replayed, because the
     * edge reconciliation relies on the final oldStart, oldEnd and lowerBound.
     */
    fun <T : Any> dispatchDiff(
        oldList: ItemProvider<T>,
        newList: ItemProvider<T>,
        callback: ListUpdateCallback,
        diffResult: DiffResult
    ) {

        val batchingCallback = BatchingCallback(
            oldList = oldList,
            newList = newList,
            callback = callback
        )

        with(diffResult) {
            diff.dispatchUpdates(batchingCallback)
        }
        batchingCallback.dispatchAll()
    }

    // Forwards updates shifted by the leading placeholders and turns edits at the list edges
    // into placeholder changes where possible.
    private class BatchingCallback<T: Any>(
        private val oldList: ItemProvider<T>,
        private val newList: ItemProvider<T>,
        private val callback: ListUpdateCallback
    ) : ListUpdateCallback {

        /**
         * oldStart is the offset added to every forwarded position; it starts at oldList.lastIndex
         * and shrinks or grows as leading placeholders are converted.
         */
        private var oldStart: Int = oldList.lastIndex
        /**
         * oldEnd counts the trailing placeholders not yet converted; it starts at
         * oldList.headerCount.
         */
        private var oldEnd: Int = oldList.headerCount
        /**
         * lowerBound starts at oldList.firstIndex, moves with every insert and removal, and
         * decides whether an edit is treated as touching the trailing edge.
         */
        private var lowerBound: Int = oldList.firstIndex

        /**
         * addState guards the leading edge (oldStart) and removeState guards the trailing edge
         * (oldEnd); each leaves StateNothing for the kind of edit that first used that edge.
         */
        private var addState = StateNothing
        private var removeState = StateNothing

        /**
         * An insert at or beyond lowerBound consumes trailing placeholders, one at position 0
         * consumes leading ones, and anything else is forwarded shifted by oldStart.
         */
        override fun onInserted(position: Int, count: Int) {
            val inserted = tryInsertBefore(position, count)

            val removed = if (inserted) {
                false
            } else {
                tryRemoveBefore(position, count)
            }

            if (!inserted && !removed) {
                callback.onInserted(position + oldStart, count)
            }

            // Updated only after dispatch, so the checks above still see the bound from before
            // this insert.
            lowerBound += count
        }

        override fun onRemoved(position: Int, count: Int) {
            val added = tryInsertAfter(position, count)

            val removed = if (added) {
                false
            } else {
                tryRemoveAfter(position, count)
            }

            if (!added && !removed) {
                callback.onRemoved(position + oldStart, count)
            }

            lowerBound -= count
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            callback.onChanged(position + oldStart, count, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            callback.onMoved(
                fromPosition = fromPosition + oldStart,
                toPosition = toPosition + oldStart
            )
        }

        /**
         * Example: with oldEnd 3, an insert of 5 at position p gives onChanged(p + oldStart, 3,
         * PLACEHOLDER_TO_ITEM), then onInserted(p + 3 + oldStart, 2), and oldEnd becomes 0.
         */
        private fun tryInsertBefore(position: Int, count: Int): Boolean {
            if (position < lowerBound) return false
            if (removeState == StateRemove) return false
            val postBefore = min(count, oldEnd)
            if (postBefore > 0) {
                removeState = StateInsert
                callback.onChanged(
                    position = position + oldStart,
                    count = postBefore,
                    payload = PlaceholderMoveType.PLACEHOLDER_TO_ITEM
                )
                oldEnd -= postBefore
            }
            val _count = count - postBefore
            if (_count > 0) {
                callback.onInserted(position + postBefore + oldStart, _count)
            }
            return true
        }

        /**
         * Example: with oldStart 4, an insert of 6 at position 0 gives onChanged(0, 4,
         * PLACEHOLDER_TO_ITEM), sets oldStart to 0, and then calls onInserted(0, 2).
         */
        private fun tryRemoveBefore(position: Int, count: Int): Boolean {
            if (position > 0) return false
            if (addState == StateRemove) return false

            val preBefore = min(count, oldStart)
            if (preBefore > 0) {
                addState = StateInsert
                callback.onChanged(
                    position = oldStart - preBefore,
                    count = preBefore,
                    payload = PlaceholderMoveType.PLACEHOLDER_TO_ITEM
                )
                oldStart -= preBefore
            }
            val _count = count - preBefore
            if (_count > 0) {
                callback.onInserted(oldStart, _count)
            }
            return true
        }

        /**
         * Turns removed rows back into trailing placeholders up to newList.headerCount. Example:
         * with newList.headerCount 5 and oldEnd 2, a removal of 4 gives postAfter 3, so 3 rows at
         * oldStart + position change with ITEM_TO_PLACEHOLDER, oldEnd becomes 5, and the last 1
         * row is removed.
         */
        private fun tryInsertAfter(position: Int, count: Int): Boolean {
            if (position + count < lowerBound) { return false }
            if (removeState == StateInsert) { return false }
            val postAfter = min(newList.headerCount - oldEnd, count).coerceAtLeast(0)
            val _count = count - postAfter
            if (postAfter > 0) {
                removeState = StateRemove
                callback.onChanged(
                    position = oldStart + position,
                    count = postAfter,
                    payload = PlaceholderMoveType.ITEM_TO_PLACEHOLDER
                )
                oldEnd += postAfter
            }
            if (_count > 0) {
                callback.onRemoved(position + postAfter + oldStart, _count)
            }
            return true
        }

        private fun tryRemoveAfter(position: Int, count: Int): Boolean {
            if (position > 0) { return false }
            if (addState == StateInsert) { return false }

            // Example: with newList.lastIndex 3 and oldStart 1, a removal of 5 at position 0 gives
            // preAfter 2, then onRemoved(1, 3), onChanged(1, 2, ITEM_TO_PLACEHOLDER), and oldStart
            // becomes 3.
            val preAfter = min(newList.lastIndex - oldStart, count).coerceAtLeast(0)
            val _count = count - preAfter
            // The excess rows are removed first, so the preAfter rows that follow slide up to
            // oldStart before they are marked as placeholders.
            if (_count > 0) {
                callback.onRemoved(oldStart, _count)
            }
            if (preAfter > 0) {
                addState = StateRemove
                callback.onChanged(
                    position = oldStart,
                    count = preAfter,
                    payload = PlaceholderMoveType.ITEM_TO_PLACEHOLDER
                )
                oldStart += preAfter
            }
            return true
        }

        /**
         * Example: with oldStart 2 and newList.lastIndex 5, insertDelta is 3, giving onChanged(0,
         * 2, PLACEHOLDER_POSITION_CHANGE) and then onInserted(0, 3); with newList.lastIndex 0 it
         * removes 2 at position 0 and retains nothing.
         */
        private fun dispatchFirstRange() {
            val min = min(oldList.lastIndex, oldStart)
            val insertDelta = newList.lastIndex - oldStart
            if (insertDelta > 0) {
                if (min > 0) {
                    callback.onChanged(
                        position = 0,
                        count = min,
                        payload = PlaceholderMoveType.PLACEHOLDER_POSITION_CHANGE
                    )
                }
                callback.onInserted(0, insertDelta)
            } else if (insertDelta < 0) {
                callback.onRemoved(0, -insertDelta)
                val retained = min + insertDelta
                if (retained > 0) {
                    callback.onChanged(
                        position = 0,
                        count = retained,
                        payload = PlaceholderMoveType.PLACEHOLDER_POSITION_CHANGE
                    )
                }
            }
            oldStart = newList.lastIndex
        }

        /**
         * Example: with oldEnd 3, oldList.headerCount 3, newList.headerCount 1 and start 10,
         * changeStart is 7, then onRemoved(8, 2), retained becomes 1, and onChanged(7, 1,
         * PLACEHOLDER_POSITION_CHANGE) follows if start differs from oldList.size.
         */
        private fun dispatchLastRange() {
            var retained = min(oldList.headerCount, oldEnd)
            val insertDelta = newList.headerCount - oldEnd
            val start = oldStart + lowerBound + oldEnd
            val changeStart = start - retained
            oldEnd = newList.headerCount
            // The two sides share the subtraction of retained, so this reduces to start !=
            // oldList.size.
            val hasAfterListChange = start - retained != oldList.size - retained

            if (insertDelta > 0) {
                callback.onInserted(start, insertDelta)
            } else if (insertDelta < 0) {
                callback.onRemoved(start + insertDelta, -insertDelta)
                retained += insertDelta
            }
            if (retained > 0 && hasAfterListChange) {
                callback.onChanged(
                    changeStart,
                    retained,
                    PlaceholderMoveType.PLACEHOLDER_POSITION_CHANGE
                )
            }
        }

        fun dispatchAll() {
            // dispatchLastRange computes start from the oldStart that this call updates, so this
            // call must run first.
            dispatchFirstRange()
            dispatchLastRange()
        }

        companion object {
            // Which kind of edit has already used the placeholders at one edge of the list.
            private const val StateNothing = 1
            private const val StateRemove = 2
            private const val StateInsert = 3
        }
    }
}
