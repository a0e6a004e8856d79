package unnamed

import android.view.View
import androidx.core.text.TextUtilsCompat
import java.util.Locale

/**
 * Whether the current locale writes right to left.
 */
object RtlChecker {
    fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
