package unnamed

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** The insets extensions for callers that name them through one holder. */
object WindowInsetsHelper {
    fun setOnApplyInsetsListener(view: View, block: (WindowInsetsCompat) -> WindowInsetsCompat) = view.doOnApplyInsets(block)

    fun topInset(insets: WindowInsetsCompat): Int = insets.topInset()

    fun bottomInset(insets: WindowInsetsCompat): Int = insets.bottomInset()
}
