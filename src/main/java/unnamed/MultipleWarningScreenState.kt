/*
 * State for a screen listing several warnings and their affected features. The first-button action
 * is required, while the label and illustration have defaults.
 */
package unnamed

import org.nordatra.warnings.parent.R

internal data class MultipleWarningScreenState(
    val title: String,
    val subTitle: String,
    val additionalText: String,
    val affectedFeatures: List<CwcFeature>,
    private val icon: IllustrationType = IllustrationType.CR_CONFUSION,
    val firstButtonTitle: Int = R.string.warnings_done,
    val firstButtonAction: () -> Unit,
)
