package org.nordatra.app.features.pingoOnboarding.viewPopups

import androidx.annotation.StringRes

/**
 * What a page of the Pingo onboarding shows, in turn, after its button (or its animation): the app's message
 * ([FMKMessagePopUpView]), Pingo's words ([PingoPopUpView]), the child's app statistics
 * ([ChildStatisticsPopUpView]), the allowed-apps card ([WhitelistPopUpView]) or the notification permission's
 * request.
 */
sealed class OnboardingPopUp {
    data class FmkMessage(@StringRes val message: Int) : OnboardingPopUp()
    data class Pingo(@StringRes val textRes: Int) : OnboardingPopUp()
    object ChildStatistics : OnboardingPopUp()
    data class Whitelist(val isCompact: Boolean) : OnboardingPopUp()
    object NotificationsPermission : OnboardingPopUp()
}
