package unnamed

import android.graphics.Matrix
import android.view.inputmethod.CursorAnchorInfo

/**
 * Caches text field layout state and sends CursorAnchorInfo to the IME, either once on request or
 * on every state change while monitoring.
 */
internal class CursorAnchorController(
    private val rootPositionCalculator: PositionCalculator,
    private val inputMethodManager: TextInputSession,
) {
    private val lock = Any()
    /**
     * The builder and matrix are reused by every send, so they are only touched
     * under the lock.
     */
    private val infoBuilder = CursorAnchorInfo.Builder()

    private val matrixValues = MatrixUtils()
    private val matrix = Matrix()

    // All of the following are read and written under the lock.
    //
    // an immediate update was requested and not sent yet; monitor sends on every state change
    private var updatePending = false
    private var monitor = false

    // flags relevant to the currently active IME
    private var includeInsertionMarker = false
    private var includeCharacterBounds = false
    private var includeEditorBounds = false
    private var includeLineBounds = false

    // text field state
    private var textFieldValue: TextFieldValue? = null
    private var textLayoutResult: TextLayoutResult? = null
    private var offsetMapping: OffsetMapping? = null
    private var textFieldToRootTransform: (MatrixUtils) -> Unit = {}
    private var innerTextFieldBounds: ContentRect? = null
    private var decorationBoxBounds: ContentRect? = null

    fun clearState() = synchronized(lock) {
        textFieldValue = null
        offsetMapping = null
        textLayoutResult = null
        textFieldToRootTransform = {}
        innerTextFieldBounds = null
        decorationBoxBounds = null
    }

    /**
     * An immediate request sends now only if layout state exists; otherwise it stays pending until
     * the next setTextFieldState.
     */
    fun requestUpdates(
        immediate: Boolean,
        monitor: Boolean,
        includeInsertionMarker: Boolean,
        includeCharacterBounds: Boolean,
        includeEditorBounds: Boolean,
        includeLineBounds: Boolean,
    ) = synchronized(lock) {
        this.includeInsertionMarker = includeInsertionMarker
        this.includeCharacterBounds = includeCharacterBounds
        this.includeEditorBounds = includeEditorBounds
        this.includeLineBounds = includeLineBounds

        if (immediate) {
            updatePending = true
            // don't send matrix yet if we haven't received layout info yet
            if (textFieldValue != null) sendCursorAnchorInfo()
        }
        this.monitor = monitor
    }

    fun setTextFieldState(
        textFieldValue: TextFieldValue,
        offsetMapping: OffsetMapping,
        textLayoutResult: TextLayoutResult,
        textFieldToRootTransform: (MatrixUtils) -> Unit,
        innerTextFieldBounds: ContentRect,
        decorationBoxBounds: ContentRect,
    ) {
        synchronized(lock) {
            this.textFieldValue = textFieldValue
            this.offsetMapping = offsetMapping
            this.textLayoutResult = textLayoutResult
            this.textFieldToRootTransform = textFieldToRootTransform
            this.innerTextFieldBounds = innerTextFieldBounds
            this.decorationBoxBounds = decorationBoxBounds
            // All fields were just set together, so the non-null assertions in
            // sendCursorAnchorInfo hold here.
            if (updatePending || monitor) {
                sendCursorAnchorInfo()
            }
        }
    }

    /** Must be called under [lock]. */
    private fun sendCursorAnchorInfo() {
        // Returning here leaves updatePending set, so a pending immediate request is sent on a
        // later state change.
        if (!inputMethodManager.isActive()) return

        // textFieldToRootTransform() transform a matrix from text field's local coordinates to its
        // containing View's coordinates. A fresh value holder keeps earlier sends from stacking.
        val matrixValues = MatrixUtils()
        textFieldToRootTransform(matrixValues)
        // rootPositionCalculator maps the matrix further to the root's coordinates.
        rootPositionCalculator.mapToRoot(matrixValues)
        // Copies the mapped values into the reused Matrix that the builder takes.
        MatrixHelper.copyInto(matrix, matrixValues)

        // textFieldValue is set and cleared together with the other fields, so checking it alone
        // is enough before these assertions.
        inputMethodManager.updateCursorAnchorInfo(
            createCursorAnchorInfo(
                infoBuilder = infoBuilder,
                textFieldValue = textFieldValue!!,
                offsetMapping = offsetMapping!!,
                textLayoutResult = textLayoutResult!!,
                textFieldToRootTransform = matrix,
                innerTextFieldBounds = innerTextFieldBounds!!,
                decorationBoxBounds = decorationBoxBounds!!,
                includeInsertionMarker = includeInsertionMarker,
                includeCharacterBounds = includeCharacterBounds,
                includeEditorBounds = includeEditorBounds,
                includeLineBounds = includeLineBounds,
            )
        )

        // Cleared only after an update actually reached the IME.
        updatePending = false
    }
}
