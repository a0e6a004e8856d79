/*
 * Describes one warning screen; icon, first button title resource and second-button visibility
 * fall back to defaults.
 */
package unnamed

import org.nordatra.warnings.parent.R

data class SingleWarningScreenState(
    val title: String,
    val subTitle: String,
    val icon: IllustrationType = IllustrationType.CR_CONFUSION,
    val firstButtonTitle: Int = R.string.warnings_done,
    val firstButtonAction: () -> Unit,
    val secondButtonVisible: Boolean = true
)
