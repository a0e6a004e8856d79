/*
 * Adds the window's top system inset to a view's top margin. It records the original margin on the
 * first inset pass, so repeated passes don't stack.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

fun View?.applyTopInsetMargin() {
    var startMarginTop = 0
    var isMarginSet = false
    this?.setOnApplyWindowInsetsListener { v, windowInsets ->
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        if (!isMarginSet) {
            startMarginTop = params.topMargin
            isMarginSet = true
        }
        params.topMargin = startMarginTop + windowInsets.systemWindowInsetTop
        v.layoutParams = params
        windowInsets
    }
}
