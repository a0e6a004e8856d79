/*
 * Wraps the pointer changes of one input event together with the Android MotionEvent they came
 * from, if there is one. It derives the pressed buttons, the keyboard modifiers and an event type
 * from them. With a MotionEvent, the type comes from its masked action. Without one, the type is
 * inferred from the changes.
 */
package unnamed

import android.view.MotionEvent

internal class PointerInputEventData(
    val changes: List<PointerInputChange>,
    val internalPointerEvent: InternalPointerEvent?
) {

    constructor(changes: List<PointerInputChange>) : this(changes, null)

    val motionEvent: MotionEvent?
        get() = internalPointerEvent?.motionEvent

    /**
     * With no MotionEvent, the button and meta states are taken as 0 before they are unpacked.
     */
    val buttons = IntPacker.unwrap(motionEvent?.buttonState ?: 0)

    private val keyboardModifiers = KeyboardModifiers.fromMetaState(motionEvent?.metaState ?: 0)

    /**
     * An unlisted action still returns a non-null Unknown, so the change-based fallback is
     * skipped. For example, ACTION_CANCEL gives Unknown, not Move.
     */
    private fun calculateEventType(): Int = motionEvent
        ?.actionMasked?.let { action ->
            when (action) {
                MotionEvent.ACTION_DOWN -> PointerEventType.Press
                MotionEvent.ACTION_UP -> PointerEventType.Release
                MotionEvent.ACTION_MOVE -> PointerEventType.Move
                MotionEvent.ACTION_HOVER_MOVE -> PointerEventType.Move
                MotionEvent.ACTION_HOVER_ENTER -> PointerEventType.Enter
                MotionEvent.ACTION_HOVER_EXIT -> PointerEventType.Exit
                MotionEvent.ACTION_POINTER_DOWN -> PointerEventType.Press
                MotionEvent.ACTION_POINTER_UP -> PointerEventType.Release
                MotionEvent.ACTION_SCROLL -> PointerEventType.Scroll
                else -> PointerEventType.Unknown
            }
        }
        ?: changes
            .firstNotNullOfOrNull {
                // The first change with an up or down transition decides the type. If there is
                // none, for example when the list is empty, the type falls through to Move.
                when {
                    it.changedUpIgnoreConsumed -> PointerEventType.Release
                    it.changedDownIgnoreConsumed -> PointerEventType.Press
                    else -> null
                }
            }
        ?: PointerEventType.Move

    var pointerEventType = calculateEventType()
}
