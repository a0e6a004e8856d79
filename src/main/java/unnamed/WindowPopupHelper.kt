/*
 * Positions popups by delegating to the view's visible display frame and to the WindowManager for
 * layout updates.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal class WindowPopupHelper : PopupPositionProvider {
    /**
     * Popup size changes need no handling here.
     */
    override fun onPopupSizeChanged(composeView: View, width: Int, height: Int) {
    }

    override fun getVisibleDisplayFrame(composeView: View, outRect: Rect) {
        composeView.getWindowVisibleDisplayFrame(outRect)
    }

    override fun updatePopupLayout(windowManager: WindowManager, popupView: View, params: ViewGroup.LayoutParams) {
        windowManager.updateViewLayout(popupView, params)
    }
}
