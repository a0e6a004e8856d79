/*
 * Holds the yellow screen's state when several features are affected, namely texts, the affected
 * features, an icon and a first button whose title and click action travel together.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.AffectedFeature

data class MultipleWarningScreenState (
    val title: String,
    val subTitle: String,
    val additionalText: String,
    val affectedFeatures: List<AffectedFeature>,
    @DrawableRes val icon: Int = R.drawable.ic_pingo_stale,
    @StringRes val firstButtonTitle: Int = R.string.warnings_done,
    val firstButtonAction: () -> Unit)
