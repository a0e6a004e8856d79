/*
 * Turns a raw touch sample into a dispatched pointer event. The sample is converted first. The
 * layout tree is then hit-tested for the relevant changes to record which nodes each pointer hits.
 * Finally the event is delivered through the hover tracker, and the result reports whether it was
 * delivered and whether it should be consumed. A processing flag turns away reentrant calls and
 * makes reset do nothing while an event is being handled.
 */
package unnamed

class PointerEventProcessor(private val root: LayoutNode) {
    private var processing = false

    private val hoverTracker = PointerInputDispatcher(root.coordinates)
    private val pointerDispatcher = PointerDispatcher()

    private val pressTracker = HitPathList()
    fun process(
        pointerEvent: TouchEventSample,
        positionCalculator: PositionCalculator,
        isInBounds: Boolean
    ): Int {
        // A nested call made during dispatch returns a result with both flags false instead of
        // handling the event again.
        if (processing) {
            return ProcessResult.create(dispatchedToAPointerInputModifier = false, shouldConsume = false)
        }
        processing = true
        try {
            val pointerEvent = pointerDispatcher.dispatch(pointerEvent, positionCalculator)
            // Stays true only if no change is consumed or out of bounds.
            var hasTouch = true
            for (i in 0 until pointerEvent.changes.size()) {
                val change = pointerEvent.changes.valueAt(i)
                if (change.isConsumed || change.isOutOfBounds) {
                    hasTouch = false
                    break
                }
            }
            for (i in 0 until pointerEvent.changes.size()) {
                val change = pointerEvent.changes.valueAt(i)
                // When any change is consumed or out of bounds, only changes that
                // PointerEventUtils marks as relevant are hit-tested; otherwise every change is.
                if (hasTouch || PointerEventUtils.isRelevant(change)) {
                    root.hitTest(change.position, pressTracker, change.type == PointerType.Touch)
                    if (pressTracker.isNotEmpty()) {
                        hoverTracker.updatePointers(change.id, pressTracker)
                        // Clearing lets the same list be reused for the next change's hit test.
                        pressTracker.clear()
                    }
                }
            }

            hoverTracker.cancel()
            val result = hoverTracker.dispatchPointerEvent(pointerEvent, isInBounds)
            // Consumption is requested only for an unsuppressed event with a change that is both a
            // press change and currently pressed; the first such change ends the scan.
            if (!pointerEvent.isSuppressed) {
                for (i in 0 until pointerEvent.changes.size()) {
                    val change = pointerEvent.changes.valueAt(i)
                    if (PointerEventUtils.isPressChange(change) && change.isPressed) {
                        return ProcessResult.create(
                            dispatchedToAPointerInputModifier = result,
                            shouldConsume = true
                        )
                    }
                }
            }
            return ProcessResult.create(
                dispatchedToAPointerInputModifier = result,
                shouldConsume = false
            )
        } finally {
            // Resetting in finally keeps the guard from staying set when dispatch throws, which
            // would make every later call return early.
            processing = false
        }
    }

    fun reset() {
        // A reset during processing is ignored so the trackers are not cleared in the middle of a
        // dispatch.
        if (!processing) {
            pointerDispatcher.reset()
            hoverTracker.reset()
        }
    }
}
