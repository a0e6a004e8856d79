/*
 * Converts LocaleList2 entries to Java locales and wraps them in a platform LocaleList, either
 * inside a LocaleSpan or applied to a TextPaint2.
 */
package unnamed

import android.os.LocaleList
import android.text.style.LocaleSpan

object LocaleSpanFactory {

    fun createLocaleSpan(localeList: LocaleList2): Any =
        LocaleSpan(localeList.map { it.toJavaLocale() }.toTypedArray().let(::LocaleList))

    fun applyTextLocales(textPaint: TextPaint2, localeList: LocaleList2) {
        textPaint.setTextLocales(
            localeList.map { it.toJavaLocale() }.toTypedArray().let(::LocaleList)
        )
    }
}
