/*
 * Turns Android MotionEvents into TouchEventSample objects whose pointers carry Long ids that keep
 * growing, instead of the platform's reusable pointer ids. process handles each event in a fixed
 * order: a cancel wipes all state, then a tool or source change on a single-pointer event resets
 * the id map, and down and hover-enter events register new ids. After that, one PointerSample2 is
 * built per pointer, and only then are lifted or vanished pointers pruned. pointerIds and
 * stylusPointers are shared by all these steps, and the pointers list is cleared and refilled on
 * every call.
 */
package unnamed

import android.os.Build
import android.util.SparseBooleanArray
import android.util.SparseLongArray
import android.view.MotionEvent

class PointerTracker2 {

    /**
     * Never reset, so ids keep growing even after the maps are cleared, and a reused platform id
     * gets a fresh Long.
     */
    private var nextPointerId = 0L
    private val pointerIds = SparseLongArray()
    /**
     * Ids flagged here, from hover or a mouse tool, keep their mapping across an up event in
     * prunePointers, and the flag is passed into each sample.
     */
    private val stylusPointers = SparseBooleanArray()
    private val pointers = mutableListOf<PointerSample2>()
    /**
     * Starting at -1 makes the first single-pointer event normally count as a device change.
     */
    private var lastToolType = -1
    private var lastSource = -1

    private fun registerPointer(event: MotionEvent) {
        val actionMasked = event.actionMasked
        // Only down, pointer-down and hover-enter create ids here; hover-enter reads the pointer
        // at index 0, while downs read it at actionIndex.
        if (actionMasked != MotionEvent.ACTION_DOWN &&
                actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
            if (actionMasked != MotionEvent.ACTION_HOVER_ENTER) return

            val pointerId = event.getPointerId(0)
            if (pointerIds.indexOfKey(pointerId) < 0) {
                pointerIds.put(pointerId, nextPointerId++)
            }
        } else {
            val index = event.actionIndex
            val pointerId = event.getPointerId(index)
            if (pointerIds.indexOfKey(pointerId) < 0) {
                pointerIds.put(pointerId, nextPointerId++)
                // Mouse-tool pointers are flagged, so prunePointers keeps their id when the button
                // is released.
                if (event.getToolType(index) == MotionEvent.TOOL_TYPE_MOUSE) {
                    stylusPointers.put(pointerId, true)
                }
            }
        }
    }

    private fun resetOnDeviceChange(event: MotionEvent) {
        // Multi-pointer events are skipped, so a device switch is noticed only while a single
        // pointer is present.
        if (event.pointerCount != 1) return

        val toolType = event.getToolType(0)
        val source = event.source
        if (toolType == lastToolType && source == lastSource) return

        lastToolType = toolType
        lastSource = source
        // Clearing drops old mappings but not nextPointerId, so after finger ids 0 and 1, a new
        // mouse pointer gets id 2.
        stylusPointers.clear()
        pointerIds.clear()
    }

    private fun buildPointerSample(
        calculator: PositionCalculator,
        event: MotionEvent,
        pointerIndex: Int,
        hover: Boolean,
    ): PointerSample2 {
        val pointerId = mapPointerId(event.getPointerId(pointerIndex))
        val pressure = event.getPressure(pointerIndex)
        val windowPos = packFloats(event.getX(pointerIndex), event.getY(pointerIndex))
        val screenPos = windowPos.copy()
        val rawPosition: Offset
        val globalPos: Offset
        // Only pointer 0 has rawX and rawY. Other pointers need getRawX(index), available from API
        // 29, so older versions derive the raw position from the window position through the
        // calculator.
        if (pointerIndex == 0) {
            rawPosition = packFloats(event.rawX, event.rawY)
            globalPos = calculator.screenToLocal(rawPosition)
        } else {
            if (Build.VERSION.SDK_INT < 29) {
                rawPosition = calculator.localToScreen(screenPos)
                globalPos = screenPos
            } else {
                rawPosition = PointerTracker.getRawPointerPosition(event, pointerIndex)
                globalPos = calculator.screenToLocal(rawPosition)
            }
        }

        val pointerType = when (event.getToolType(pointerIndex)) {
            MotionEvent.TOOL_TYPE_FINGER -> ToolTypeMapper.finger()
            MotionEvent.TOOL_TYPE_STYLUS -> ToolTypeMapper.stylus()
            MotionEvent.TOOL_TYPE_MOUSE -> ToolTypeMapper.mouse()
            MotionEvent.TOOL_TYPE_ERASER -> ToolTypeMapper.eraser()
            else -> ToolTypeMapper.unrecognized()
        }

        // History entries with NaN or infinite coordinates are dropped, so a history of 3 with one
        // bad entry yields 2 changes.
        val historical = List(event.historySize) { index ->
            val hx = event.getHistoricalX(pointerIndex, index)
            val hy = event.getHistoricalY(pointerIndex, index)
            if (hx.isInfinite() || hx.isNaN() || hy.isInfinite() || hy.isNaN()) return@List null

            val position = packFloats(hx, hy)
            HistoricalChange(event.getHistoricalEventTime(index), position, position)
        }.filterNotNull()

        val scrollDelta = if (event.actionMasked == MotionEvent.ACTION_SCROLL) {
            val x = event.getAxisValue(MotionEvent.AXIS_HSCROLL)
            val y = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
            // Vertical scroll is negated, and adding 0f turns -0f into 0f, so a y of 0 gives 0f
            // rather than -0f.
            packFloats(x, -y + 0f)
        } else {
            Offset.Unspecified
        }

        return PointerSample2(
            pointerId,
            event.eventTime,
            rawPosition,
            globalPos,
            !hover,
            pressure,
            pointerType,
            stylusPointers.get(event.getPointerId(pointerIndex), false),
            historical,
            scrollDelta,
            screenPos,
        )
    }

    private fun mapPointerId(motionEventPointerId: Int): PointerId {
        // Pointers that registerPointer never saw, such as moves after a reset, get the next id on
        // demand: with nextPointerId at 5, the pointer maps to 5 and the counter becomes 6.
        val i = pointerIds.indexOfKey(motionEventPointerId)
        val v: Long
        if (i >= 0) v = pointerIds.valueAt(i)
        else {
            v = nextPointerId
            ++nextPointerId
            pointerIds.put(motionEventPointerId, v)
        }
        return PointerId(v)
    }

    private fun hasPointer(event: MotionEvent, pointerId: Int): Boolean {
        for (i in 0 until event.pointerCount) {
            if (event.getPointerId(i) == pointerId) return true
        }

        return false
    }

    private fun prunePointers(event: MotionEvent) {
        val actionMasked = event.actionMasked
        // The lifted pointer is still counted in the event, so its id is dropped here explicitly
        // unless it is flagged in stylusPointers.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP) {
            val pointerId = event.getPointerId(event.actionIndex)
            if (!stylusPointers.get(pointerId, false)) {
                pointerIds.delete(pointerId)
                stylusPointers.delete(pointerId)
            }
        }
        // Removes ids whose pointer is absent from the event, walking backwards so removeAt does
        // not shift entries still to be visited.
        if (pointerIds.size() > event.pointerCount) {
            for (i in pointerIds.size() - 1 downTo 0) {
                val pointerId = pointerIds.keyAt(i)
                if (!hasPointer(event, pointerId)) {
                    pointerIds.removeAt(i)
                    stylusPointers.delete(pointerId)
                }
            }
        }
    }

    fun process(
        event: MotionEvent,
        calculator: PositionCalculator,
    ): TouchEventSample? {
        val actionMasked = event.actionMasked
        // Cancel ends the gesture: both maps are emptied and no sample is produced.
        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            pointerIds.clear()
            stylusPointers.clear()
            return null
        }
        resetOnDeviceChange(event)
        registerPointer(event)
        val hover = actionMasked == MotionEvent.ACTION_HOVER_EXIT ||
                actionMasked == MotionEvent.ACTION_HOVER_MOVE ||
                actionMasked == MotionEvent.ACTION_HOVER_ENTER
        val scroll = actionMasked == MotionEvent.ACTION_SCROLL
        if (hover) {
            val pointerId = event.getPointerId(event.actionIndex)
            stylusPointers.put(pointerId, true)
        }
        // The pointer going up (index 0 for UP, actionIndex for POINTER_UP) is reported as not
        // pressed, and so is every pointer in a scroll with no button held.
        val excluded = when (actionMasked) {
            MotionEvent.ACTION_UP -> 0
            MotionEvent.ACTION_POINTER_UP -> event.actionIndex
            else -> -1
        }
        pointers.clear()
        for (i in 0 until event.pointerCount) {
            pointers.add(
                buildPointerSample(
                    calculator = calculator,
                    event = event,
                    pointerIndex = i,
                    hover = hover || i == excluded || (scroll && event.buttonState == 0),
                )
            )
        }
        // Pruning runs after the samples are built, so a lifted pointer still reports its mapped
        // id in this event.
        prunePointers(event)
        return TouchEventSample(
            uptimeMillis = event.eventTime,
            pointers = pointers,
            motionEvent = event,
        )
    }

    /**
     * Drops a platform pointer id from both maps, so a later event with that id gets a fresh Long
     * id.
     */
    fun removePointer(pointerId: Int) {
        stylusPointers.delete(pointerId)
        pointerIds.delete(pointerId)
    }

}
