package org.nordatra.utils

import java.util.Locale

/**
 * The device's current language, as the app's links and texts choose by it.
 */
object LocaleUtils {

    /** The language code of the default locale, e.g. "en" or "ru". */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun isRuLocale(): Boolean = getLanguage() == "ru"

    @JvmStatic
    fun isGermany(): Boolean = getLanguage() == "de"
}
