/*
 * Sets a view's layout parameters and lets an optional editor adjust them before they are
 * assigned. setViewSize builds FrameLayout parameters from a width and height for this.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

@ExperimentalApi
fun View.setViewSize(
    width: Int,
    height: Int,
    editor: ((FrameLayout.LayoutParams) -> Unit)? = null
) {
    applyLayoutParams(
        layoutParams = FrameLayout.LayoutParams(
            width, height
        ),
        editor = editor
    )
}

@ExperimentalApi
fun <LP : ViewGroup.LayoutParams> View.applyLayoutParams(
    layoutParams: LP,
    editor: ((LP) -> Unit)?
) {
    editor?.invoke(layoutParams)
    this.layoutParams = layoutParams
}
