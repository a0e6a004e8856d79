/*
 * Measures soft keyboard height with a transparent popup, zero wide and as tall as the window,
 * that resizes for input. On each global layout it reads the visible frame's bottom, keeps the
 * largest bottom seen, and reports the difference whenever it changes. The popup is shown from a
 * task posted to the decor view after construction. dismissPopup closes it and unregisters the
 * layout listener. Weak references keep the posted task from holding the activity, decor view or
 * popup.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import java.lang.ref.WeakReference

class KeyboardHeightPopup(activity: Activity) : PopupWindow(activity),
    ViewTreeObserver.OnGlobalLayoutListener {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private val anchorView: View = View(activity)

    private var listener: KeyboardHeightListener? = null
    /**
     * Starting at -1 makes the first layout always report, even a height of 0.
     */
    private var keyboardHeight = -1
    /**
     * Only grows, so it stands for the bottom with the keyboard closed.
     */
    private var maxHeight = 0

    init {
        contentView = anchorView
        anchorView.viewTreeObserver.addOnGlobalLayoutListener(this)

        // Невидимое окно нулевой ширины на всю высоту; при появлении клавиатуры оно сжимается
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        // Showing is deferred with post rather than done inside the constructor.
        if (!isShowing) {
            val anchor = WeakReference(activity.window.decorView)
            val popup = WeakReference(this)
            anchor.get()?.post { showWhenReady(this, anchor, popup) }
        }
    }

    private fun showWhenReady(
        observer: KeyboardHeightPopup,
        anchorWeak: WeakReference<View>,
        popupWeak: WeakReference<KeyboardHeightPopup>
    ) {
        val activity = observer.activityRef.get()
        // Skips showing when the activity was collected or destroyed before the posted task ran.
        if (activity == null || activity.isDestroyed) return
        val anchor = anchorWeak.get() ?: return
        popupWeak.get()?.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
    }

    fun dismissPopup() {
        dismiss()
        listener = null
        // Dropping the listener stops any further callbacks from reaching a stale listener.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun setKeyboardHeightListener(listener: KeyboardHeightListener) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        anchorView.getWindowVisibleDisplayFrame(rect)
        val height: Int = rect.bottom
        if (height > maxHeight) {
            maxHeight = height
        }
        // Высота клавиатуры — разница между наибольшей и текущей нижней границей видимой области
        val newHeight = maxHeight - height
        if (keyboardHeight != newHeight) {
            keyboardHeight = newHeight
            listener?.onKeyboardHeightChanged(newHeight)
        }
    }

    fun interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }
}
