/*
 * Exposes the Roboto regular typeface as a font type getter.
 */
package org.nordatra.app.utils

import org.nordatra.uikit.components.AppTextView

import ru.hnau.androidutils.ui.font_type.FontTypeGetter

object FontManager {

    val REGULAR = FontTypeGetter(
        typeface = AppTextView.getRobotoRegular()
    )

}
