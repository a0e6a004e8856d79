package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.text.TextRange

class TextFieldScrollState(
    initialOrientation: Orientation = Orientation.Vertical,
    initial: Float = 0f,

)
{
    val offset: Float get() = offsetState.floatValue

    val maxOffset: Float get() = maxOffsetState.floatValue

    val orientation: Orientation get() = orientationState.value

    private val orientationState:  MutableState<Orientation> =
         mutableStateOf(initialOrientation)

    private val offsetState = mutableFloatStateOf(
        initial
    )

    private val maxOffsetState = mutableFloatStateOf(
        0f
    )

    /**
     * Previous cursor rect from text field. Used to translate the cursor into place on 1D text field
     * if it was scrolled via mouse/keyboard/etc.
     */
    private var previousCursorRect: SnapshotModel = SnapshotModel.Zero

    /** Previous selection, compared against when picking the offset to follow. */
    private var selection: TextRange = TextRange.Zero


    private fun setMaxOffset(maxOffset: Float) {
        maxOffsetState.floatValue = maxOffset

    }

    fun setOffset(offset: Float) {

        offsetState.floatValue = offset

    }

    fun setSelection(selection: TextRange) {

        this.selection = selection
    }

    fun ensureCursorVisible(
        cursorStart: Float,
        cursorEnd: Float,
        containerSize: Int
    ) {

        // The visible window runs from offset to offset + containerSize along the scroll axis.
        val visibleWindowStart = offset
        val visibleWindowEnd = offset + containerSize

        // For example, with offset 100, container 50 and cursor 160..170: the end 170 passes 150,
        // so the offset becomes 120.
        val targetOffset =

                if (cursorEnd > visibleWindowEnd || (cursorStart < visibleWindowStart && cursorEnd - cursorStart > containerSize)) {
                    // the cursor or selection ends past the visible window: scroll so its end is visible
                    cursorEnd - visibleWindowEnd
                } else if (cursorStart < visibleWindowStart && cursorEnd - cursorStart <= containerSize) {
                    // the cursor or selection starts before the visible window and fits: scroll to its start
                    cursorStart - visibleWindowStart
                } else {
                    0f
                }

        // Not clamped here; update clamps to 0..maxOffset afterwards.
        setOffset(offset + targetOffset)
    }

    fun getOffsetToFollow(selection: TextRange): Int {
        // Follows whichever selection end changed since setSelection; if neither changed, the
        // smaller end.
        return if (selection.start != this.selection.start) {
            selection.start
        } else if (selection.end != this.selection.end) {
            selection.end
        } else {
            selection.min
        }
    }

    fun update(
        orientation: Orientation,
        cursorRect: SnapshotModel,
        containerSize: Int,
        textFieldSize: Int,

    )
    {
        // For example, text 300 in a container of 100 gives a maximum scroll of 200.
        val maxOffset = textFieldSize - containerSize

        setMaxOffset(maxOffset.toFloat())

        // Only bring the cursor into view when its position has changed.
        if (cursorRect.left != previousCursorRect.left ||
            cursorRect.top != previousCursorRect.top)
            {
                // previousCursorRect must be set _after_ calling ensureCursorVisible.
                val vertical = orientation == Orientation.Vertical
                this.ensureCursorVisible(
                    cursorStart = if (vertical) cursorRect.top else cursorRect.left,
                    cursorEnd = if (vertical) cursorRect.bottom else cursorRect.right,
                    containerSize = containerSize
                )
                previousCursorRect = cursorRect
            }

        // Runs on every update, so a shrinking text field pulls the offset back within range even
        // when the cursor has not moved.
        this.setOffset(offset.coerceIn(0f, maxOffset.toFloat()))

    }

    /**
     * The saver stores only offset and orientation; maxOffset, the previous cursor rect and the
     * selection start from their defaults after restore.
     */
    companion object {


        /** The default [Saver] implementation for [TextFieldScrollState]. */
        val Saver: Saver<TextFieldScrollState, Any> = listSaver(
            save = { listOf(it.offset, it.orientation == Orientation.Vertical) },
            restore = {
                TextFieldScrollState(
                    initialOrientation = if (it[1] as Boolean) Orientation.Vertical else Orientation.Horizontal,
                    initial = it[0] as Float)
            }
        )
    }
}
