/*
 * Turns requests from the children list into navigation: most methods run their action through
 * whichever navigator NavigatorHolder currently holds, and do nothing if none is attached.
 * openCoppaOrMap and openSuccess instead suspend on the router's main-thread scope until the
 * holder emits a navigator. The rest hand off to injected starters or to a static popup check
 * without touching a navigator.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.secondParent.connectFromSelectDevice.FamilyConnectFragment
import org.nordatra.app.newarch.activity.screencompatibility.VideoWatchActivity
import org.nordatra.family.parent.Child

class ChildrenListRouter(
    private val navigatorHolder: NavigatorHolder,
    private val referralStarter: ReferralStarter,
    private val settingsMenuStarter: MenuStarter,
    private val waitWatchLocationStarter: WaitLocationLauncher,
    private val routesStarter: RoutesStarter,
    private val familyStarter: ChildConnectionListener,
    private val coppaStarter: CoppaStarter,

) {

    /**
     * Main dispatcher, so the launched navigation runs on the UI thread, where activities and
     * fragments may be started.
     */
    private val scope = CoroutineScope(
        context = Dispatchers.Main
    )

    /**
     * Yields null, and restarts nothing, when no navigator is attached at that moment.
     */
    fun restartApp(): Unit? = navigatorHolder.currentNavigator()?.navigate {
        restartApplication(it.applicationContext)
    }

    fun closeScreen() {
        navigatorHolder.currentNavigator()?.finish()
    }

    fun openCoppaOrMap(child: Child) {
        scope.launch {
            // Waits for the first navigator the holder emits rather than reading the current one,
            // so this also works while no screen is attached yet.
            navigatorHolder.observeNavigator().take(1).first().navigate {
                coppaStarter.start(child) {
                    // The map opens only for a confirmed connection
                    if (
                        child.status == StatusConnect.tie_rejected_by_parent
                        || child.status == StatusConnect.tie_rejected_by_time
                        || child.status == StatusConnect.tie_pending_approve
                    ) {
                        // For rejected or still-pending connections the child is reported as
                        // removed instead of opening its screen.
                        familyStarter.onChildRemoved(child)
                    } else {
                        // Opens the parent screen for this child id, passing on the current
                        // activity's intent.
                        BaseParentActivity.start(
                            it,
                            null,
                            it.intent,
                            child.childId
                        )
                        // Finishing the current activity keeps the back button from returning to
                        // this list.
                        it.finish()
                    }
                }
            }
        }
    }

    fun openVideoWatch(arguments: VideoWatchArgs?): Unit? = navigatorHolder.currentNavigator()?.navigate {
        // 87 is the request code
        ActivityLauncher.startForResult(
            it,
            87,
            arguments,
            VideoWatchActivity::class.java
        )
    }

    fun openLauncher(): Unit? = navigatorHolder.currentNavigator()?.navigate {
        LauncherActivity.start(it)
        // Removes the current screen so back does not return to it from the launcher.
        it.finish()
    }

    fun trackScreen() {
        // Passes a fixed screen key to the settings menu starter.
        settingsMenuStarter.start("screen_children_list")
    }

    fun openReferral() {
        referralStarter.start()
    }

    fun openSuccess() {
        scope.launch {
            // Same wait-for-navigator pattern as openCoppaOrMap, then shows the family-connect
            // fragment with default options.
            navigatorHolder.observeNavigator().take(1).first().openFragment(
                FamilyConnectFragment(),
                NavigationOptions()
            )
        }
    }

    fun openWaitWatchLocation(childId: String): Unit? = navigatorHolder.currentNavigator()?.navigate {
        waitWatchLocationStarter.launch(it, childId)
    }

    fun openRoutesPush(childId: String): Unit? = navigatorHolder.currentNavigator()?.navigate {
        routesStarter.start(
            it,
            RoutesStarter.Type.PUSH,
            childId
        )
    }

    fun canOpenUser(user: User): Boolean {
        // The false flag and the boolean result come straight from showPromoPopups.
        return ParentActivityPopUpHandler.showPromoPopups(user, false)
    }

    private companion object
}
