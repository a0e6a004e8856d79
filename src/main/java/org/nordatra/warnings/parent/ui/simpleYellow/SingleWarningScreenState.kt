/*
 * Holds the yellow screen's state for one warning, with title, subtitle, icon and first button
 * action, where the second button is visible unless secondButtonVisible is false.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.warnings.parent.R

data class SingleWarningScreenState (
    val title: String,
    val subTitle: String,
    @DrawableRes val icon: Int = R.drawable.ic_pingo_stale,
    @StringRes val firstButtonTitle: Int = R.string.warnings_done,
    val firstButtonAction: () -> Unit,
    val secondButtonVisible: Boolean = true)
