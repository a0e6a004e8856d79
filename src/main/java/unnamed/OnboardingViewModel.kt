package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.strings.R

/**
 * Drives the onboarding pages and pop-ups as one state flow. A null state means nothing to show,
 * both before init and after ClearState.
 */
class OnboardingViewModel(
    isShouldSkipShowingStartButtonsScene: Boolean,
    private val pageProvider: OnboardingSteps,
    private val tracker: OnboardingAnalyticsFacade,
    private val router: OnboardingRouter,
    private val newUserFromOldFlowRegistrationFinisher: Finishable,
    private val userProvider: UserProvider,
    private val childrenInteractor: ChildrenInteractor,
    experimentChecker: ExperimentChecker,
    iHaveAnAccountExperiment: IHaveAnAccountExperiment,
    resourcesProvider: ResourcesProvider,
    config: AppConfig,
) : BaseViewModel() {

    /**
     * Set in onPopUpClosed and read by onCriticalAlertsResult to find where to resume.
     */
    private var currentPageIndex: Int = 0
    private val shouldSkipStartButtonsScene = isShouldSkipShowingStartButtonsScene

    private val mutableState = MutableStateFlow<OnboardingScreenState?>(null)
    val state = mutableState.asStateFlow()

    init {
        // The start-screen analytics event is sent only when the start buttons scene is shown.
        mutableState.value = when (isShouldSkipShowingStartButtonsScene) {
            true -> {
                OnboardingScreenState.StartState(
                    onboardingPage = pageProvider.getPages().first(),
                    popUpCount = countPopUps(),
                )
            }
            false -> {
                tracker.trackStartScreenShown()
                OnboardingScreenState.StartWithTitleState(
                    onboardingPage = pageProvider.getPages().first(),
                    popUpCount = countPopUps(),
                    title = resourcesProvider.getString(R.string.pingo_onbording_first_screen_title_v2, config.getAppName()),
                    showLogInButton = iHaveAnAccountExperiment.isActive() || experimentChecker.isEnabled(),
                )
            }
        }
    }

    /**
     * Sets the button text to continue only when a user exists and has at least one child.
     * Otherwise the page is used unchanged.
     */
    private fun withContinueButtonIfNeeded(page: OnboardingPage): OnboardingScreenState.ContinuePage {
        val lastPage = if (userProvider.get() == null) {
            page
        } else {
            val pageWithContinue = if (childrenInteractor.getChildren().isNotEmpty()) {
                page.copy(
                    buttonText = R.string.continue_generic,
                )
            } else {
                null
            }
            pageWithContinue ?: page
        }
        return OnboardingScreenState.ContinuePage(
            onboardingPage = lastPage,
        )
    }

    /**
     * Counts visible pages only. A permission pop-up adds 1, and Placeholder pop-ups are not
     * counted. For example, a page with a permission pop-up and pop-ups [A, Placeholder] counts 2.
     */
    private fun countPopUps(): Int {
        return pageProvider.getPages()
            .filter { !it.isHidden }
            .sumOf { page ->
                val permissionCount = if (page.permissionPopUp != null) 1 else 0
                val popUpCount = page.popUps
                    .filter { it !is PopUp.Placeholder }
                    .size
                permissionCount + popUpCount
            }
    }

    private fun getPageAt(position: Int): OnboardingPage {
        return pageProvider.getPages()[position]
    }

    /**
     * True for the page just before the final one. With 5 pages, index 3 gives position 4, which
     * equals 4.
     */
    private fun isLastPage(page: OnboardingPage): Boolean {
        val position = pageProvider.getPages().indexOf(page) + 1
        return pageProvider.getPages().size - 1 == position
    }

    private fun onPopUpClosed(page: OnboardingPage, popUp: PopUp) {
        // Recorded so a later critical alerts result resumes from this page.
        currentPageIndex = pageProvider.getPages().indexOf(page)
        val popUps = page.popUps.toMutableList()
        popUps.remove(popUp)
        mutableState.value = when {
            // The size check runs first, so an empty pop-up list never reaches last(), which
            // throws on empty.
            popUps.size == 0 || page.popUps.last() == popUp -> when {
                isLastPage(page) -> withContinueButtonIfNeeded(pageProvider.getPages().last())
                else -> {
                    val indexOfPage = pageProvider.getPages().indexOf(page)
                    var nextPageIndex = indexOfPage + 1
                    var nextPage: OnboardingPage
                    // skip hidden pages
                    do {
                        nextPage = getPageAt(nextPageIndex)
                        nextPageIndex += 1
                    } while (nextPage.isHidden)
                    // Undoes the extra increment so the index points at the visible page found.
                    nextPageIndex -= 1
                    // The final page is never shown as a PageState. Landing on it gives the
                    // continue variant instead.
                    if (nextPageIndex < pageProvider.getPages().lastIndex) {
                        OnboardingScreenState.PageState(
                            onboardingPage = getPageAt(nextPageIndex),
                        )
                    } else {
                        withContinueButtonIfNeeded(pageProvider.getPages().last())
                    }
                }
            }
            else -> {
                // Shows the first pop-up still left after the closed one is removed.
                OnboardingScreenState.PopUpState(
                    onboardingPage = page,
                    popUp = popUps.first(),
                )
            }
        }
    }

    private fun onLogInClicked() {
        tracker.trackEvent(ONB_LOG_IN_BUTTON_CLICKED)
        router.openLogIn()
    }

    private fun onStartClicked(shouldAskPermission: Boolean) {
        with(tracker) {
            // The final page must have an eventName; otherwise !! throws before navigation.
            trackEvent(pageProvider.getPages().last().eventName!!)
            trackOnboardingCompleted()
        }
        // Finishing runs only in the skip flow, and before navigating.
        if (shouldSkipStartButtonsScene) {
            newUserFromOldFlowRegistrationFinisher.finish()
        }
        router.openNextScreen(shouldAskPermission, shouldSkipStartButtonsScene)
    }

    private fun onNotificationsSeen() {
        tracker.trackEvent(POPUP_NOTIFICATIONS_SEEN)
    }

    private fun onCriticalAlertsResult(isGranted: Boolean) {
        tracker.trackEvent(
            when (isGranted) {
                true -> POPUP_CRITICAL_ALERTS_ALLOW
                false -> POPUP_CRITICAL_ALERTS_NOT_ALLOW
            },
        )

        // A denial moves past the current page. For example, denying at index 2 treats the first
        // pop-up of page 3 as closed.
        if (!isGranted) {
            currentPageIndex += 1
        }

        val nextPage = getPageAt(currentPageIndex)
        // The page at currentPageIndex must have a pop-up, because first() throws on an empty
        // list.
        onPopUpClosed(nextPage, nextPage.popUps.first())
    }

    private fun clearState() {
        mutableState.value = null
    }

    private fun onSkipClicked() {
        router.skipOnboarding()
    }

    fun onEvent(event: OnboardingEvent) = when (event) {
        OnboardingEvent.LogInClicked -> onLogInClicked()
        OnboardingEvent.NotificationsSeen -> onNotificationsSeen()
        OnboardingEvent.SkipClicked -> onSkipClicked()
        OnboardingEvent.ClearState -> clearState()
        is OnboardingEvent.StartClicked -> {
            // The permission request is tracked before the start tracking and navigation.
            if (event.shouldAskPermission) {
                tracker.trackPermissionRequested()
            }
            onStartClicked(shouldAskPermission = event.shouldAskPermission)
        }
        is OnboardingEvent.CriticalAlertsResult -> onCriticalAlertsResult(event.isGranted)
        is OnboardingEvent.PopUpClosed -> onPopUpClosed(event.page, event.popUp)
        is OnboardingEvent.TrackEvent -> tracker.trackEvent(event.eventName)
    }

    private companion object {
        const val ONB_LOG_IN_BUTTON_CLICKED = "onboarding_log_in_button_clicked"
        const val POPUP_NOTIFICATIONS_SEEN = "popup_notifications_seen"
        const val POPUP_CRITICAL_ALERTS_ALLOW = "popup_critical_alerts_allow"
        const val POPUP_CRITICAL_ALERTS_NOT_ALLOW = "popup_critical_alerts_not_allow"
    }
}
