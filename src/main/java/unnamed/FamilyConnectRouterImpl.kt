/*
 * Routes the family-connect flow's screens through the injected NavigatorHolder. The two
 * completion methods collect navigators on a main-dispatcher scope, so they can act on a navigator
 * attached later. openInstructions and closeFlow use only the current navigator and do nothing
 * when there is none. toSuccessScreen chooses the animated fragment or the dialog by the
 * experiment flag, and onDismiss opens the next screen and then finishes the activity.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectFragment
import org.nordatra.app.activityes.secondParent.fragments.SuccessConnectFamilyFragment
import org.nordatra.app.activityes.secondParent.instruction.FamilyConnectInstructionFragment
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child

internal class FamilyConnectRouterImpl(
    private val emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
) : FamilyConnectNavigation, KoinComponent, ChildrenListener {

    private val store: NavigatorHolder by inject()
    /**
     * Both flow collections are launched in this scope; nothing in the class cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun toSuccessScreen() {
        // take(1): the navigator attached now, or the first one attached later, opens the dialog or
        // fragment once.
        store.navigators()
            .take(1)
            .onEach { navigator ->
                if (emergencyContactsV4Experiment.isEnabled) {
                    navigator.showScreen(
                        screen = AnimatedSuccessConnectFragment.create(),
                    )
                } else {
                    // The dialog needs the activity cast to FragmentActivity for its
                    // supportFragmentManager; any other activity type throws ClassCastException
                    // here.
                    navigator.navigate { activity ->
                        val fragment = SuccessConnectFamilyFragment()
                        fragment.show(
                            (activity as FragmentActivity).supportFragmentManager,
                            "SuccessConnectToFamilyFragment",
                        )
                    }
                }
            }
            .launchIn(scope)
    }

    override fun onDismiss(children: List<Child>) {
        // As above, on the navigator attached now or the first one attached later, once.
        store.navigators()
            .take(1)
            .onEach {
                it.navigate { activity ->
                    if (children.size == 1) {
                        // With exactly one child, that child's screen opens by its id, so first()
                        // is only reached when size is 1. Zero or several children go to the
                        // children list.
                        BaseParentActivity.openForChild(
                            activity,
                            null,
                            null,
                            children.first().childId
                        )
                    } else {
                        ChildrenListActivity.start(activity)
                    }
                    // Runs in both branches, after the next activity has been started.
                    activity.finish()
                }
            }
            .launchIn(scope)
    }

    override fun openInstructions() {
        // With no current navigator, nothing is shown.
        store.currentNavigator()?.showScreen(
            screen = FamilyConnectInstructionFragment(),
            arguments = Arguments().apply {
                changeType = ChangeType.ADD
            }
        )
    }

    override fun closeFlow() {
        // With no current navigator, the call does nothing.
        store.currentNavigator()?.resetNavigation()
    }
}
