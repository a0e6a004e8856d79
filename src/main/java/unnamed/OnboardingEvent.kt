package unnamed

/** What the onboarding screen reports to OnboardingViewModel. */
sealed class OnboardingEvent {
    object BackPressed : OnboardingEvent()
    object ScreenStopped : OnboardingEvent()
    data class ButtonClick(val shouldAskPermission: Boolean) : OnboardingEvent()
    /** An analytics event of a page (its showing or its button). */
    data class SoundChanged(val eventName: String) : OnboardingEvent()
    data class PopUpShown(val page: OnboardingPage, val popUp: PopUp) : OnboardingEvent()
    object PermissionRequest : OnboardingEvent()
    data class PermissionResult(val isGranted: Boolean) : OnboardingEvent()
    object StartParentProfileSelected : OnboardingEvent()
}
