package org.nordatra.utils

import java.util.Locale

/**
 * The device's current language, as the app's links and texts choose by it.
 */
object LocaleUtils {

    /** The language code of the default locale, e.g. "en" or "ru". */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /** The locale the help pages are asked for: the language code of the default locale. */
    @JvmStatic
    fun getLocale(): String = getLanguage()

    /** The device locale as a BCP 47 tag, e.g. "en-US" or "es-419". */
    fun getLanguageTag(): String = Locale.getDefault().toLanguageTag()

    @JvmStatic
    fun isRuLocale(): Boolean = getLanguage() == "ru"

    /** The Russian-language app: the offers and experiments that are shown in Russian only. */
    @JvmStatic
    fun isRu(): Boolean = isRuLocale()

    @JvmStatic
    fun isEn(): Boolean = getLanguage() == "en"

    @JvmStatic
    fun isGermany(): Boolean = getLanguage() == "de"

    /** The country of the default locale, e.g. "RU" or "BY". */
    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country

    @JvmStatic
    fun isRussiaCountry(): Boolean = getCountry() == "RU"

    @JvmStatic
    fun isBelarusCountry(): Boolean = getCountry() == "BY"

    @JvmStatic
    fun isKazakhstanCountry(): Boolean = getCountry() == "KZ"
}
