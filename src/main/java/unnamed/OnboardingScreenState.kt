package unnamed

/** What the onboarding screen shows (OnboardingViewModel's state). */
sealed class OnboardingScreenState {
    /** The first page with its greeting ([title], none when the start buttons are skipped); [numberOfScreens] progress steps. */
    data class Start(
        val currentPage: OnboardingPage,
        val numberOfScreens: Int,
        val title: String?,
        val isAccountButtonVisible: Boolean,
    ) : OnboardingScreenState()

    data class ShowPage(val page: OnboardingPage) : OnboardingScreenState()

    data class PopUpState(val page: OnboardingPage, val popUp: PopUp) : OnboardingScreenState()

    /** The last page: its button ends the onboarding. */
    data class PageAction(val page: OnboardingPage) : OnboardingScreenState()

    data class LoadingAction(val page: OnboardingPage) : OnboardingScreenState()

    data class Slide(val page: OnboardingPage, val numberOfPages: Int) : OnboardingScreenState()
}
