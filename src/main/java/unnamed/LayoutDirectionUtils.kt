package unnamed

import android.text.TextUtils
import android.view.View
import java.util.Locale
import org.koin.java.KoinJavaComponent

/** The partners' (mobile operators') page is looked up in the Russian build only; the locale's writing direction. */
object LayoutDirectionUtils {

    @JvmStatic
    fun isPartnersCheckEnabled(): Boolean = KoinJavaComponent.get<BuildConfigProvider>(BuildConfigProvider::class.java).isRuBuild()

    /** Whether the current locale is written right to left. */
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
