/*
 * Drives the onboarding screen over the pages from pageProvider and publishes each step as an
 * OnboardingScreenState through state. The UI sends OnboardingEvent values to onEvent. Each event
 * either records analytics, hands navigation to router, or moves through pop-ups and pages in
 * onPopUpClosed. currentPageIndex is shared state: onPopUpClosed sets it and
 * onCriticalAlertsResult reads it. A permission result therefore acts on whichever page the last
 * pop-up event positioned, or on index 0 before any such event.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R

class OnboardingViewModel(
    isShouldSkipShowingStartButtonsScene: Boolean,
    private val pageProvider: OnboardingSteps,
    private val tracker: AnalyticsOnboardingFacade,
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
     * Index of the page last passed to onPopUpClosed; a critical-alerts denial moves it one
     * further.
     */
    private var currentPageIndex: Int = 0
    private val shouldSkipStartButtonsScene = isShouldSkipShowingStartButtonsScene

    /**
     * Set in init and reset to null on ScreenStopped, so collectors must accept null.
     */
    private val mutableState = MutableStateFlow<OnboardingScreenState?>(null)
    val state = mutableState.asStateFlow()

    init {
        // When skipping, the tutorial-begin event is not tracked, the title is null and the
        // account button is hidden. Otherwise the button shows if either experiment check is true.
        mutableState.value = when (isShouldSkipShowingStartButtonsScene) {
            true -> {
                OnboardingScreenState.Start(
                    currentPage = pageProvider.buildSteps().first(),
                    numberOfScreens = countPopUps(),
                    title = null,
                    isAccountButtonVisible = false,
                )
            }
            false -> {
                tracker.trackBeginTutorial()
                OnboardingScreenState.Start(
                    currentPage = pageProvider.buildSteps().first(),
                    numberOfScreens = countPopUps(),
                    title = resourcesProvider.getString(R.string.pingo_onbording_first_screen_title_v2, config.getAppName()),
                    isAccountButtonVisible = iHaveAnAccountExperiment.isActive() || experimentChecker.isEnabled(),
                )
            }
        }
    }

    private fun withContinueButtonIfNeeded(page: OnboardingPage): OnboardingScreenState.PageAction {
        // Without a user the page is returned as is. With a user and at least one child, its
        // titleRes becomes the generic continue string. With a user but no children, it is also
        // unchanged.
        val lastPage = if (userProvider.get() == null) {
            page
        } else {
            val pageWithContinue = if (childrenInteractor.getChildren().isNotEmpty()) {
                page.copy(
                    titleRes = R.string.continue_generic,
                )
            } else {
                null
            }
            pageWithContinue ?: page
        }
        return OnboardingScreenState.PageAction(
            page = lastPage,
        )
    }

    /**
     * Counts visible pages only; Placeholder pop-ups are not counted. For example, a page with
     * pop-ups [A, Permission, Placeholder] counts 2.
     */
    private fun countPopUps(): Int {
        return pageProvider.buildSteps()
            .filter { !it.isHidden }
            .sumOf { page ->
                page.popUps
                    .filter { it !is PopUp.Placeholder }
                    .size
            }
    }

    private fun getPageAt(position: Int): OnboardingPage {
        return pageProvider.buildSteps()[position]
    }

    /**
     * The added 1 makes this true for the page just before the final one: with 5 steps, index 3
     * gives position 4, and 5 - 1 == 4. A page not in the list gives -1, so only a one-step list
     * matches.
     */
    private fun isLastPage(page: OnboardingPage): Boolean {
        val position = pageProvider.buildSteps().indexOf(page) + 1
        return pageProvider.buildSteps().size - 1 == position
    }

    private fun onPopUpClosed(page: OnboardingPage, popUp: PopUp) {
        currentPageIndex = pageProvider.buildSteps().indexOf(page)
        val popUps = page.popUps.toMutableList()
        popUps.remove(popUp)
        mutableState.value = when {
            // The page is done when nothing remains or the closed pop-up was its last one;
            // otherwise the first remaining pop-up shows. With [A, B, C], closing B shows A and
            // closing C moves on. Checking size first keeps last() off an empty list.
            popUps.size == 0 || page.popUps.last() == popUp -> when {
                isLastPage(page) -> withContinueButtonIfNeeded(pageProvider.buildSteps().last())
                else -> {
                    val indexOfPage = pageProvider.buildSteps().indexOf(page)
                    var nextPageIndex = indexOfPage + 1
                    var nextPage: OnboardingPage
                    // skip hidden pages
                    do {
                        nextPage = getPageAt(nextPageIndex)
                        nextPageIndex += 1
                    } while (nextPage.isHidden)
                    // The loop steps once past the page it stopped on, and this undoes that step.
                    // From index 1 with page 2 hidden, the loop ends at 4, and this sets it back
                    // to 3.
                    nextPageIndex -= 1
                    // The final page is never shown as a ShowPage. Landing on it gives the
                    // continue variant instead.
                    if (nextPageIndex < pageProvider.buildSteps().lastIndex) {
                        OnboardingScreenState.ShowPage(
                            page = getPageAt(nextPageIndex),
                        )
                    } else {
                        withContinueButtonIfNeeded(pageProvider.buildSteps().last())
                    }
                }
            }
            else -> {
                OnboardingScreenState.PopUpState(
                    page = page,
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
            // The final page must have a nextAnalyticsName; otherwise !! throws before navigation.
            trackEvent(pageProvider.buildSteps().last().nextAnalyticsName!!)
            trackCompleteTutorial()
        }
        // Only the skip flow finishes the old-flow registration, and it does so before the router
        // navigates.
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

        // A denial moves to the next page, and a grant re-runs the current one. Either way, that
        // page's first pop-up is handled as closed, so the page needs at least one pop-up.
        if (!isGranted) {
            currentPageIndex += 1
        }

        val nextPage = getPageAt(currentPageIndex)
        onPopUpClosed(nextPage, nextPage.popUps.first())
    }

    private fun clearState() {
        mutableState.value = null
    }

    private fun onSkipClicked() {
        router.skipOnboarding()
    }

    fun onEvent(event: OnboardingEvent) = when (event) {
        OnboardingEvent.StartParentProfileSelected -> onLogInClicked()
        OnboardingEvent.PermissionRequest -> onNotificationsSeen()
        OnboardingEvent.BackPressed -> onSkipClicked()
        OnboardingEvent.ScreenStopped -> clearState()
        is OnboardingEvent.ButtonClick -> {
            // This runs before onStartClicked, so permission-requested is tracked ahead of the
            // final-page event and tutorial completion.
            if (event.shouldAskPermission) {
                tracker.trackPermissionRequested()
            }
            onStartClicked(shouldAskPermission = event.shouldAskPermission)
        }
        is OnboardingEvent.PermissionResult -> onCriticalAlertsResult(event.isGranted)
        is OnboardingEvent.PopUpShown -> onPopUpClosed(event.page, event.popUp)
        is OnboardingEvent.SoundChanged -> tracker.trackEvent(event.eventName)
    }

    /**
     * Event names passed to tracker.trackEvent by the handlers above.
     */
    private companion object {
        const val ONB_LOG_IN_BUTTON_CLICKED = "onboarding_log_in_button_clicked"
        const val POPUP_NOTIFICATIONS_SEEN = "popup_notifications_seen"
        const val POPUP_CRITICAL_ALERTS_ALLOW = "popup_critical_alerts_allow"
        const val POPUP_CRITICAL_ALERTS_NOT_ALLOW = "popup_critical_alerts_not_allow"
    }
}
