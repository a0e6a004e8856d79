/*
 * Adapts the platform ActionMode.Callback2 to an ActionModeCallback by forwarding all five
 * callbacks. onDestroyActionMode drops the mode argument, and onGetContentRect copies the
 * callback's rectangle into the platform Rect.
 */
package unnamed

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

// Обёртка, передающая вызовы ActionMode.Callback2 в [ActionModeCallback].
internal class ActionModeCallbackWrapper(
    private val callback: ActionModeCallback,
) : ActionMode.Callback2() {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return callback.onActionItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onCreateActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroyActionMode()
    }

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        // Each bound is converted with toInt() before it is copied. When outRect is null, nothing
        // is written.
        callback.getContentRect().apply {
            outRect?.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onPrepareActionMode(mode, menu)
    }
}
