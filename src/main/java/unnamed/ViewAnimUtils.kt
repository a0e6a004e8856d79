package unnamed

import android.view.View

object ViewAnimUtils {
    /** Readies a bar that animations widen: it starts with no width. */
    @JvmStatic
    fun prepare(view: View) {
        view.layoutParams = view.layoutParams?.apply { width = 0 }
    }
}
