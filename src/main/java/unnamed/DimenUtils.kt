package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object DimenUtils {

    /**
     * Keeps the view clear of the system bars: their top and bottom insets are added to the
     * margins the view had when this was called.
     */
    @JvmStatic
    fun setOnMarginInsetsApplyListener(view: View) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val top = params.topMargin
        val bottom = params.bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = top + bars.top
                bottomMargin = bottom + bars.bottom
            }
            v.requestLayout()
            insets
        }
    }
}
