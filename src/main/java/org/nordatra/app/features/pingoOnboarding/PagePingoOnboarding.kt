package org.nordatra.app.features.pingoOnboarding

import androidx.annotation.StringRes
import org.nordatra.app.features.pingoOnboarding.viewPopups.OnboardingPopUp

/**
 * popups is required. The analytics and sound fields default to null when omitted; a skipped page is passed over.
 */
data class PagePingoOnboarding(
    val assetsPlay: Int?,
    @StringRes val textButton: Int?,
    val analyticsButtonClick: String? = null,
    val analyticsActionView: String? = null,
    val soundNameAsset: String? = null,
    val popups: List<OnboardingPopUp>,
    val isSkipped: Boolean = false,
)
