package unnamed

internal interface PointerEventHandler : ModifierNodeProvider {
    /**
     * Dispatch pointer events to this handler.
     *
     * @param pointerEvent The event dispatched to this handler.
     * @param pass The pass for which this event is dispatched.
     * @param bounds The size of the area for which this event is dispatched.
     */
    fun onPointerEvent(pointerEvent: PointerInputEventData, pass: PointerEventPass, bounds: ByteSize)

    /**
     * Returns whether this area wants pointer events.
     */
    fun wantsPointerEvents(): Boolean {
        // Handlers receive no events unless they override this.
        return false
    }

    /**
     * Cancel pointer input.
     */
    fun onCancelPointer()

    /**
     * Detaching and resetting both cancel any pointer input in progress by default.
     */
    fun onDetach() {
        onCancelPointer()
    }

    /**
     * By default, input is not cancelled when the pointer leaves the bounds.
     */
    fun shouldCancelOnBoundsExit(): Boolean {
        return false
    }

    fun onReset() {
        onCancelPointer()
    }
}
