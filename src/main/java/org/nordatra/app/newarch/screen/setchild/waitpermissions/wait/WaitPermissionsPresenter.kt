/*
 * Handles the permission-wait description screen on top of a shared base presenter that holds the
 * child id, setup preferences and children interactor. Help opens screen 69 with a cross-fade, and
 * granted permissions move on to screen 70 with a slide. Both carry the child id. Leaving picks a
 * destination by child count and then finishes the current activity.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.wait

import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.WaitPermissionsAnalyticsFacade
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ContextUtils

class WaitPermissionsPresenter(
    childId: String,
    childSetupPreferences: ChildSetupPreferences,
    childrenInteractor: ChildrenInteractor,
    dependency: BasePresenterDependency,
    private val analyticsFacade: WaitPermissionsAnalyticsFacade
) : WaitPermissionsBasePresenter<WaitPermissionsContract.View>(
    childId,
    childSetupPreferences,
    childrenInteractor,
    dependency
), WaitPermissionsContract.Presenter {

    override fun onHelpClicked() {
        analyticsFacade.trackDescriptionScreenHelpClicked()
        navigator?.showScreen(
            69,
            WaitPermissionsArgument(childId),
            AnimationBuilder.Builder().buildCrossFadeAnimation()
        )
    }

    override fun onPermissionsGranted() {
        navigator?.showScreen(
            70,
            WaitPermissionsArgument(childId),
            AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
        )
    }

    override fun openChildrenList() {
        navigator?.navigate { activity ->
            if (childrenInteractor.getChildren().size > 1) {
                ChildrenListActivity.start(activity)
            } else {
                ContextUtils.openHome(activity, null)
            }
            // The activity is finished after either start, so going back does not return to this
            // screen.
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, not just the first display.
        analyticsFacade.trackDescriptionScreenShown()
    }

}
