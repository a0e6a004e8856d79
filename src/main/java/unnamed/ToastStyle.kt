package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import org.nordatra.tenetds.R

/**
 * Colours of a toast and the icon it shows when the caller gives none.
 */
sealed class ToastStyle(
    @ColorRes val backgroundColor: Int,
    @ColorRes val contentColor: Int,
    @DrawableRes private val icon: Int,
) {
    class Default : ToastStyle(R.color.deep_999, R.color.deep_001, R.drawable.toast_icon_default)

    class Success : ToastStyle(R.color.saturate_g_400, R.color.deep_001, R.drawable.toast_icon_success)

    class Error : ToastStyle(R.color.saturate_r_500, R.color.deep_001, R.drawable.toast_icon_error)

    @DrawableRes
    fun defaultIcon(): Int = icon
}
