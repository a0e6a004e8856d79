/*
 * Drives a screen reached with a child id: while the view model lives it keeps the GoalController
 * enabled and the pairing presenter visible, and every analytics event carries that id. A button
 * click hides pairing, makes the child active and opens its profile, while a close emits
 * Outcome.Success.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.support.emergencycontacts.internal.presentation.successchildadding.FamilySuccessChildAddingParameters
import org.nordatra.support.emergencycontacts.internal.presentation.successchildadding.SuccessChildAddingAction

internal class SuccessChildAddingViewModel(
    private val parameters: FamilySuccessChildAddingParameters,
    private val router: ChildFlowNavigator,
    private val childrenUtils: ChildRepository2,
    private val referralInteractor: ChildPairingPresenter,
    private val tracker: AnalyticsTracker,
    private val paywallNOpenInteractor: GoalController
) : BaseViewModel() {

    val actions by viewActionEmitter()

    val onEvent: (SuccessChildAddingAction) -> Unit by eventHandler { action ->
        when (action) {
            is SuccessChildAddingAction.OnButtonClick -> {
                trackAction(ACTION_FM_FAMILY_CHILD_ADDED_CLICK)
                referralInteractor.setPairingVisible(false)
                // This runs before getChild, which takes no argument, so the child is made active
                // before the profile is looked up.
                childrenUtils.setActiveChild(parameters.childId)
                router.openChildProfile(childrenUtils.getChild())
            }

            is SuccessChildAddingAction.OnCloseClick -> {
                trackAction(ACTION_FM_FAMILY_CHILD_ADDED_CLOSE)
                actions.emit(Outcome.Success)
            }
        }
    }

    init {
        // This pairs with onCleared, which sets it back to false, so it stays enabled only while
        // this view model lives.
        paywallNOpenInteractor.setEnabled(true)
        trackAction(ACTION_FM_FAMILY_CHILD_ADDED_SHOWN)
        referralInteractor.showPairingScreen()
        referralInteractor.setPairingVisible(true)
    }

    private fun trackAction(actionName: String) {
        // Each event carries the child id under "id", and both boolean flags are true for all
        // three events.
        tracker.trackMap(actionName, mapOf("id" to parameters.childId), true, true)
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }

    internal companion object {
        private const val ACTION_FM_FAMILY_CHILD_ADDED_SHOWN = "function_family_child_added_shown"

        private const val ACTION_FM_FAMILY_CHILD_ADDED_CLICK = "function_family_child_added_click"

        private const val ACTION_FM_FAMILY_CHILD_ADDED_CLOSE = "function_family_child_added_close"
    }
}
