package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectFragment
import org.nordatra.app.activityes.secondParent.fragments.SuccessConnectFamilyFragment
import org.nordatra.app.activityes.secondParent.instruction.FamilyConnectInstructionFragment
import org.nordatra.family.parent.Child

internal class FamilyConnectRouterImpl(
    private val emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
) : FamilyConnectNavigation, KoinComponent, ChildrenListener {

    private val store: NavigatorHolder by inject()
    /**
     * The Main dispatcher keeps fragment and activity calls on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun toSuccessScreen() {
        // The first navigator emitted is skipped; the dialog or fragment opens on navigators
        // emitted after it.
        store.navigators()
            .drop(1)
            .onEach { navigator ->
                if (emergencyContactsV4Experiment.isEnabled()) {
                    navigator.openFragment(
                        fragment = AnimatedSuccessConnectFragment.newInstance(),
                    )
                } else {
                    navigator.navigate { activity ->
                        val fragment = SuccessConnectFamilyFragment()
                        // Shown as a dialog with a fixed tag on the activity's support fragment
                        // manager.
                        fragment.show(
                            activity.supportFragmentManager,
                            "SuccessConnectToFamilyFragment",
                        )
                    }
                }
            }
            .launchIn(scope)
    }

    override fun onDismiss(children: List<Child>) {
        // As above, the first emission is skipped and navigation runs on later navigators.
        store.navigators()
            .drop(1)
            .onEach {
                it.navigate { activity ->
                    if (children.size == 1) {
                        BaseParentActivity.openForChild(
                            activity,
                            null,
                            null,
                            children.first().childId
                        )
                    } else {
                        ChildrenListActivity.open(activity)
                    }
                    // Finishing after starting the next screen removes this activity from the back
                    // stack.
                    activity.finish()
                }
            }
            .launchIn(scope)
    }

    override fun openInstructions() {
        // No-op when no navigator is current.
        store.currentNavigator()?.openFragment(
            fragment = FamilyConnectInstructionFragment(),
            args = FragmentArgs().apply {
                setTransactionType(TransactionType.ADD)
            }
        )
    }

    override fun closeFlow() {
        store.currentNavigator()?.resetNavigation()
    }
}
