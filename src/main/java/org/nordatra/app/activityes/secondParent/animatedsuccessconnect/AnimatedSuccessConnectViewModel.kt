/*
 * Holds the success screen's state, built once from the mapper, and logs a screen-shown analytics
 * event when created. The go-to-map button and the back press both lead to the same exit step.
 * There, the isFamilyCodeConfirm preference decides which analytics events are sent and whether
 * isBtnGoToMapClicked is set.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

import androidx.lifecycle.SavedStateHandle
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.ChildrenListener
import unnamed.BaseViewModel
import unnamed.eventHandler
import unnamed.savedState

class AnimatedSuccessConnectViewModel(savedStateHandle: SavedStateHandle, mapper: AnimatedSuccessConnectMapper, private val analyticsFamilyFacade: AnalyticsFamilyFacade, private val familyConnectPrefs: FamilyConnectPrefs, private val childrenInteractor: ChildrenInteractor, private val router: ChildrenListener) : BaseViewModel() {
    val viewState: ViewStateHolder<AnimatedSuccessConnectViewState> by savedStateHandle.savedState(
            AnimatedSuccessConnectViewState(mapper.animationMode, mapper.getTitle(), mapper.getSubtitle())
    )
    val onNewEvent: (ScreenEvent) -> Unit by eventHandler { event: ScreenEvent ->
        when (event) {
            ScreenEvent.OnGoToMapClicked,
            ScreenEvent.OnBackPressed -> proceedToNext()
        }
    }

    init {
        // The same flag that selects the exit analytics in proceedToNext picks either the deeplink
        // or the regular screen-shown event here.
        if (familyConnectPrefs.isFamilyCodeConfirm) {
            analyticsFamilyFacade.showScreenConnectFamilySuccessFromDeeplink()
        } else {
            analyticsFamilyFacade.showScreenConnectFamilySuccess()
        }
    }

    /**
     * Sets isBtnGoToMapClicked only in the deeplink path; in both paths the router then receives
     * the children the interactor currently returns.
     */
    private fun proceedToNext() {
        if (familyConnectPrefs.isFamilyCodeConfirm) {
            familyConnectPrefs.isBtnGoToMapClicked = true
            analyticsFamilyFacade.trackScreenSuccessConnectNextFromDeeplink()
        } else {
            analyticsFamilyFacade.trackScreenSuccessConnectNext()
        }
        router.onChildrenChanged(childrenInteractor.getChildren())
    }
}
