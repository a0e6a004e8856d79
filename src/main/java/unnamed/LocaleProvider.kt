package unnamed

import android.text.TextUtils
import android.view.View
import java.util.Locale
import org.nordatra.utils.LocaleUtils

/**
 * What the app offers by the device's locale.
 */
object LocaleProvider {

    /** Moving a watch between its maker's app and this app's server is offered in Russian only. */
    @JvmStatic
    fun isWatchReconnectAvailable(): Boolean = LocaleUtils.isRuLocale()

    /** True when the default locale is written right to left (the feed's route arrows point left). */
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /** The device's language code (the web payment's order is made in it). */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language
}
