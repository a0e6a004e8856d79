/*
 * Adds editor bounds to a CursorAnchorInfo builder, using the decoration box rectangle as both the
 * editor area and the handwriting area.
 */
package unnamed

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorBoundsInfo

internal object CursorAnchorInfoBuilders {
    @NotInlined
    @JvmStatic
    fun withDecorationBounds(
        builder: CursorAnchorInfo.Builder,
        decorationBoxBounds: SnapshotModel
    ): CursorAnchorInfo.Builder {
        // Returns the passed builder itself so callers can keep chaining calls on it.
        return builder
            .setEditorBoundsInfo(
                EditorBoundsInfo.Builder()
                    .setEditorBounds(decorationBoxBounds.toRectF())
                    .setHandwritingBounds(decorationBoxBounds.toRectF())
                    .build()
            )
    }
}
