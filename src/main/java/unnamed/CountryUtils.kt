package unnamed

import java.util.Locale
import org.nordatra.utils.Const

/** The date-format family of the phone's country (Const.DATE_FORMAT_*), which picks the date patterns. */
object CountryUtils {
    @JvmStatic
    fun getCurrentCountry(): String = when (Locale.getDefault().country) {
        "US" -> Const.DATE_FORMAT_AMERICAN
        "JP" -> Const.DATE_FORMAT_JAPANESE
        "RU" -> Const.DATE_FORMAT_RUSSIAN
        else -> Const.DATE_FORMAT_EUROPEAN
    }
}
