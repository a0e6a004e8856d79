/*
 * Holds the immutable state that the question dialog renders on each emission. By default no
 * variant is selected, input and send are disabled, the text is empty and no extra action is
 * shown.
 */
package org.nordatra.support.geoinfo.internal.presentation.question

import androidx.annotation.StringRes
import org.nordatra.support.geoinfo.R

internal data class GeoInfoQuestionState(
    val isSendEnabled: Boolean = false,
    val isVariant1Selected: Boolean = false,
    val isVariant2Selected: Boolean = false,
    val isVariant3Selected: Boolean = false,
    val isVariant4Selected: Boolean = false,
    val isInputEnabled: Boolean = false,
    val inputtedText: String = "",
    val additionalAction: AdditionalAction = AdditionalAction.NO,
) {
    /**
     * Each action carries the string resource for its button label, and NO uses 0 to mean that
     * there is no label.
     */
    enum class AdditionalAction(
        @StringRes
        val textResId: Int,
    ) {
        NO(0),
        SUPPORT(R.string.geo_info_question_support),
        CORRECT(R.string.geo_info_question_correct),
    }
}
