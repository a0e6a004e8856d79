/*
 * Presenter for one child's stats warning screen. It sends analytics on screen show and on the
 * stats click, and navigates through the inherited navigator. Each navigation is skipped while
 * that navigator is null.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.app.activityes.childrenList.ChildrenListActivity

class StatWarningPresenter(
    childId: String,
    childSetupPreferences: SetupStateStore,
    childrenInteractor: ChildrenInteractor,
    dependency: Dependency,
    private val analyticsFacade: StatWarningAnalyticsFacade
) : ChildScopedPresenter<Any>(
    childId = childId,
    childSetupPreferences = childSetupPreferences,
    childrenInteractor = childrenInteractor,
    dependency = dependency
) {

    fun onStatsClick() {
        analyticsFacade.trackStatsClick()
        // Opens screen 69 for this child with a vertical slide animation.
        navigator?.openScreenWithAnimation(
            screenId = 69,
            params = ChildIdArgs(childId),
            slideVOptions(ScreenAnimation.ScreenAnimationBuilder())
        )
    }

    override fun startResumeScope() {
        super.startResumeScope()
        // Runs after the base setup, so the screen-shown event fires each time the resume scope
        // starts.
        analyticsFacade.trackScreenShown()
    }

    fun openChildrenList() {
        // Goes to the children list when there is more than one child, and otherwise home. In both
        // cases the current activity is finished.
        navigator?.navigate { activity: FragmentActivity ->
            if (childrenInteractor.getChildren().size > 1) {
                ChildrenListActivity.start(activity)
            } else {
                ContextUtils.openHome(activity, null)
            }
            activity.finish()
        }
    }

    /**
     * Once the child grants access, moves on to screen 70 with a horizontal slide.
     */
    override fun onChildAccessGranted() {
        navigator?.openScreenWithAnimation(
            screenId = 70,
            params = ChildIdArgs(childId),
            slideHorizontalOptions(ScreenAnimation.ScreenAnimationBuilder())
        )
    }
}
